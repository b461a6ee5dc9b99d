/*
 * Dagger factory for InfoPresenter. It keeps providers for the phone number, the router and the
 * repository, and each get() reads all three and builds a new presenter. The number is whatever
 * the number provider returns at that moment.
 */
package co.ixrotor.call.recorder.features.info.presentation.presenter;

import co.ixrotor.call.recorder.features.info.repository.InfoRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoPresenter_Factory implements Factory<InfoPresenter> {
  /**
   * The presenter's constructor marks this String with the Number qualifier; the factory itself
   * sees only a plain String provider.
   */
  private final Provider<String> numberProvider;

  private final Provider<AppRouter> appRouterProvider;

  private final Provider<InfoRepository> repositoryProvider;

  public InfoPresenter_Factory(
      Provider<String> numberProvider,
      Provider<AppRouter> appRouterProvider,
      Provider<InfoRepository> repositoryProvider) {
    this.numberProvider = numberProvider;
    this.appRouterProvider = appRouterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InfoPresenter get() {
    return new InfoPresenter(numberProvider.get(), appRouterProvider.get(), repositoryProvider.get());
  }

  public static InfoPresenter_Factory create(
      Provider<String> numberProvider,
      Provider<AppRouter> appRouterProvider,
      Provider<InfoRepository> repositoryProvider) {
    return new InfoPresenter_Factory(numberProvider, appRouterProvider, repositoryProvider);
  }
}
