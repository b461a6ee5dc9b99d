// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): ties a router to its command buffer.
package ru.terrakok.cicerone;

public class Cicerone<T extends BaseRouter> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static <T extends BaseRouter> Cicerone<T> create(T router) {
        return new Cicerone<>(router);
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.getCommandBuffer();
    }

    public T getRouter() {
        return router;
    }
}
