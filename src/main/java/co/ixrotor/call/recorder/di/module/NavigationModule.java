/*
 * Puts Cicerone navigation into the singleton graph: provideCicerone needs an AppRouter and
 * provideNavigatorHolder needs that Cicerone, so they are built in that order.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.Provides;

import javax.inject.Singleton;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

/**
 * One Cicerone for the app, built around the shared AppRouter, so the router and the navigator
 * holder that the activities use belong together.
 */
@dagger.Module
public abstract class NavigationModule {

    @Provides
    @Singleton
    public static Cicerone<AppRouter> provideCicerone(AppRouter appRouter) {
        return Cicerone.create(appRouter);
    }

    @Provides
    @Singleton
    public static NavigatorHolder provideNavigatorHolder(Cicerone<AppRouter> cicerone) {
        // Taken from the singleton Cicerone rather than created, so the component holds a single
        // NavigatorHolder.
        return cicerone.getNavigatorHolder();
    }
}
