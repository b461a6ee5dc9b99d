/*
 * Wraps AppModule.provideDbName() as a factory. Both get() and the static proxy call the module
 * and throw a NullPointerException with the given message if the name is null, so a null name
 * fails at lookup rather than later.
 */
package co.ixrotor.call.recorder.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDbNameFactory implements Factory<String> {

    private final AppModule module;

    public AppModule_ProvideDbNameFactory(final AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(module.provideDbName(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvideDbNameFactory create(final AppModule module) {
        return new AppModule_ProvideDbNameFactory(module);
    }

    public static String proxyProvideDbName(final AppModule module) {
        return Preconditions.checkNotNull(module.provideDbName(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
