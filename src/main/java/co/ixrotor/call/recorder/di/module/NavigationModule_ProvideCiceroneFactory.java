/*
 * Builds a Cicerone around the application's AppRouter by passing the router from the supplied
 * provider to the static NavigationModule.provideCicerone, so no module instance is held. get()
 * fetches a router and calls that method on every call, throwing a NullPointerException if it
 * returns null. proxyProvideCicerone does the same for a router the caller already has.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;

public final class NavigationModule_ProvideCiceroneFactory implements Factory<Cicerone<AppRouter>> {

    private final Provider<AppRouter> appRouterProvider;

    public NavigationModule_ProvideCiceroneFactory(final Provider<AppRouter> appRouterProvider) {
        this.appRouterProvider = appRouterProvider;
    }

    @Override
    public Cicerone<AppRouter> get() {
        return Preconditions.checkNotNull(NavigationModule.provideCicerone(appRouterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NavigationModule_ProvideCiceroneFactory create(final Provider<AppRouter> appRouterProvider) {
        return new NavigationModule_ProvideCiceroneFactory(appRouterProvider);
    }

    public static Cicerone<AppRouter> proxyProvideCicerone(final AppRouter appRouter) {
        return Preconditions.checkNotNull(NavigationModule.provideCicerone(appRouter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
