/*
 * Produces a CallsPresenter by calling MainModule.provideIncomingCallsPresenter with an AppRouter,
 * a ModeInteractor and the whole Map<Integer, CallsInteractor>. Building the factory, directly or
 * through create, only keeps the module and three providers. Every get resolves all three again
 * and calls the module once. proxyProvideIncomingCallsPresenter makes the same call with arguments
 * the caller already resolved, and both paths throw NullPointerException if the module returns
 * null.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class MainModule_ProvideIncomingCallsPresenterFactory implements Factory<CallsPresenter> {

    private final MainModule module;
    private final Provider<AppRouter> appRouterProvider;
    /**
     * Asked on every get, so presenters from successive calls share a ModeInteractor only if this
     * provider returns a single instance.
     */
    private final Provider<ModeInteractor> modeInteractorProvider;
    /**
     * Supplies the entire map, so every entry reaches the module method instead of one chosen in
     * this factory.
     */
    private final Provider<Map<Integer, CallsInteractor>> interactorsProvider;

    public MainModule_ProvideIncomingCallsPresenterFactory(final MainModule module,
                                                    final Provider<AppRouter> appRouterProvider,
                                                    final Provider<ModeInteractor> modeInteractorProvider,
                                                    final Provider<Map<Integer, CallsInteractor>> interactorsProvider) {
        this.module = module;
        this.appRouterProvider = appRouterProvider;
        this.modeInteractorProvider = modeInteractorProvider;
        this.interactorsProvider = interactorsProvider;
    }

    @Override
    public CallsPresenter get() {
        // Router, mode interactor and interactor map are resolved in that order. Resolving the map
        // builds the entries for all keys, not only key 1.
        return Preconditions.checkNotNull(
                module.provideIncomingCallsPresenter(appRouterProvider.get(), modeInteractorProvider.get(), interactorsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Stores the providers only; no router, interactor or map has been created when this returns.
     */
    public static MainModule_ProvideIncomingCallsPresenterFactory create(final MainModule module,
                                                                  final Provider<AppRouter> appRouterProvider,
                                                                  final Provider<ModeInteractor> modeInteractorProvider,
                                                                  final Provider<Map<Integer, CallsInteractor>> interactorsProvider) {
        return new MainModule_ProvideIncomingCallsPresenterFactory(
                module, appRouterProvider, modeInteractorProvider, interactorsProvider);
    }

    /**
     * Static form for already-resolved arguments. The map must contain key 1, or the presenter
     * receives a null interactor.
     */
    public static CallsPresenter proxyProvideIncomingCallsPresenter(final MainModule module,
                                                             final AppRouter router,
                                                             final ModeInteractor interactor,
                                                             final Map<Integer, CallsInteractor> interactors) {
        // Only the returned presenter is null-checked; the router, mode interactor and map are
        // passed through unchanged.
        return Preconditions.checkNotNull(
                module.provideIncomingCallsPresenter(router, interactor, interactors),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
