/*
 * Supplies the module's ads timeout on each get() call, boxing the primitive long into a Long; no
 * null check is needed because a primitive can never be null.
 */
package co.ixrotor.call.recorder.di.module;

import dagger.internal.Factory;

public final class AppModule_ProvideAdsTimeoutFactory implements Factory<Long> {

    private final AppModule module;

    public AppModule_ProvideAdsTimeoutFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Long get() {
        return module.provideAdsTimeout();
    }

    public static AppModule_ProvideAdsTimeoutFactory create(AppModule module) {
        return new AppModule_ProvideAdsTimeoutFactory(module);
    }
}
