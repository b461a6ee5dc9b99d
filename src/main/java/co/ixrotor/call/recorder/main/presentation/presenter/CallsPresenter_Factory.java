/*
 * Builds CallsPresenter instances for Dagger from four providers, one per constructor argument.
 * The providers are stored unchanged and read only when get is called, so each get can yield a new
 * presenter with freshly provided dependencies.
 */
package co.ixrotor.call.recorder.main.presentation.presenter;

import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallsPresenter_Factory implements Factory<CallsPresenter> {
  /**
   * The boxed Integer is unboxed into the int constructor argument, so a null from this provider
   * throws NullPointerException.
   */
  private final Provider<Integer> typeProvider;

  private final Provider<AppRouter> appRouterProvider;

  private final Provider<ModeInteractor> modeInteractorProvider;

  private final Provider<CallsInteractor> callsInteractorProvider;

  public CallsPresenter_Factory(
      Provider<Integer> typeProvider,
      Provider<AppRouter> appRouterProvider,
      Provider<ModeInteractor> modeInteractorProvider,
      Provider<CallsInteractor> callsInteractorProvider) {
    this.typeProvider = typeProvider;
    this.appRouterProvider = appRouterProvider;
    this.modeInteractorProvider = modeInteractorProvider;
    this.callsInteractorProvider = callsInteractorProvider;
  }

  @Override
  public CallsPresenter get() {
    // Providers are queried in constructor argument order on every call; nothing is cached here.
    CallsPresenter instance =
        new CallsPresenter(
            typeProvider.get(),
            appRouterProvider.get(),
            modeInteractorProvider.get(),
            callsInteractorProvider.get());
    return instance;
  }

  public static CallsPresenter_Factory create(
      Provider<Integer> typeProvider,
      Provider<AppRouter> appRouterProvider,
      Provider<ModeInteractor> modeInteractorProvider,
      Provider<CallsInteractor> callsInteractorProvider) {
    // Static entry point that only wraps the providers, equivalent to the constructor.
    return new CallsPresenter_Factory(
        typeProvider, appRouterProvider, modeInteractorProvider, callsInteractorProvider);
  }
}
