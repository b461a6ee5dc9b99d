/*
 * Adapts InfoModule.provideNumber to a factory. Both get() and the static proxy read the module's
 * number and throw a NullPointerException if it is null, so a module built with a null number
 * fails at the first lookup, not at construction.
 */
package co.ixrotor.call.recorder.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfoModule_ProvideNumberFactory implements Factory<String> {

    private final InfoModule module;

    public InfoModule_ProvideNumberFactory(final InfoModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(module.provideNumber(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InfoModule_ProvideNumberFactory create(final InfoModule module) {
        return new InfoModule_ProvideNumberFactory(module);
    }

    public static String proxyProvideNumber(final InfoModule module) {
        return Preconditions.checkNotNull(module.provideNumber(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
