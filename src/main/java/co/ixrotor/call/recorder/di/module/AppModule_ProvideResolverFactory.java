/*
 * Turns AppModule.provideResolver into a factory. get() first pulls a Context from the supplied
 * provider, then asks the module for that context's ContentResolver, and rejects a null result
 * with a NullPointerException.
 */
package co.ixrotor.call.recorder.di.module;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResolverFactory implements Factory<ContentResolver> {

    private final AppModule module;
    /**
     * The Context is fetched again on every get() call; any reuse of one Context depends on the
     * provider passed in.
     */
    private final Provider<Context> contextProvider;

    public AppModule_ProvideResolverFactory(final AppModule module,
                                            final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ContentResolver get() {
        return Preconditions.checkNotNull(module.provideResolver(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvideResolverFactory create(final AppModule module,
                                                          final Provider<Context> contextProvider) {
        return new AppModule_ProvideResolverFactory(module, contextProvider);
    }

    /**
     * Makes the same null-checked call for callers that already hold a Context and need no
     * provider.
     */
    public static ContentResolver proxyProvideResolver(final AppModule instance, final Context context) {
        return Preconditions.checkNotNull(instance.provideResolver(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
