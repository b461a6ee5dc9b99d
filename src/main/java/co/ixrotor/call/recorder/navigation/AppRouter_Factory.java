/*
 * Supplies AppRouter for injection. create always returns the same factory, while each get call
 * constructs a new router.
 */
package co.ixrotor.call.recorder.navigation;

import dagger.internal.Factory;

public final class AppRouter_Factory implements Factory<AppRouter> {
    private static final AppRouter_Factory INSTANCE = new AppRouter_Factory();

    @Override
    public AppRouter get() {
        return new AppRouter();
    }

    public static AppRouter_Factory create() {
        return INSTANCE;
    }
}
