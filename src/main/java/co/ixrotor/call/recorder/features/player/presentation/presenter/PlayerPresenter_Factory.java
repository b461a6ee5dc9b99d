/*
 * Dagger factory for PlayerPresenter. It holds one Provider per constructor dependency and builds
 * a presenter from them on demand. create wraps the constructor, and get resolves each dependency
 * at call time.
 */
package co.ixrotor.call.recorder.features.player.presentation.presenter;

import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.data.manager.RateUsManager;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerPresenter_Factory implements Factory<PlayerPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RateUsManager> rateUsManagerProvider;

  private final Provider<AdsManager> adsManagerProvider;

  public PlayerPresenter_Factory(
      Provider<AppRouter> appRouterProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RateUsManager> rateUsManagerProvider,
      Provider<AdsManager> adsManagerProvider) {
    this.appRouterProvider = appRouterProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.rateUsManagerProvider = rateUsManagerProvider;
    this.adsManagerProvider = adsManagerProvider;
  }

  @Override
  public PlayerPresenter get() {
    // Every call resolves all four providers again and constructs a new presenter. This class
    // caches nothing, so each get yields a distinct PlayerPresenter.
    return new PlayerPresenter(
        appRouterProvider.get(),
        userRepositoryProvider.get(),
        rateUsManagerProvider.get(),
        adsManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor. The argument order matches the presenter constructor's
   * parameter order.
   */
  public static PlayerPresenter_Factory create(
      Provider<AppRouter> appRouterProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RateUsManager> rateUsManagerProvider,
      Provider<AdsManager> adsManagerProvider) {
    return new PlayerPresenter_Factory(
        appRouterProvider, userRepositoryProvider, rateUsManagerProvider, adsManagerProvider);
  }
}
