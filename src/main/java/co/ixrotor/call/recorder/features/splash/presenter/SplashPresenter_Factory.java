/*
 * Dagger factory for SplashPresenter: it holds one provider per constructor argument and builds a
 * new presenter from fresh provider values on each get.
 */
package co.ixrotor.call.recorder.features.splash.presenter;

import co.ixrotor.call.recorder.data.local.UserStorage;
import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<BillingManager> bpManagerProvider;

  private final Provider<UserStorage> userStorageProvider;

  public SplashPresenter_Factory(
      Provider<AppRouter> appRouterProvider,
      Provider<AdsManager> adsManagerProvider,
      Provider<BillingManager> bpManagerProvider,
      Provider<UserStorage> userStorageProvider) {
    this.appRouterProvider = appRouterProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.bpManagerProvider = bpManagerProvider;
    this.userStorageProvider = userStorageProvider;
  }

  @Override
  public SplashPresenter get() {
    // Each call makes a new presenter, and that presenter's constructor registers it as the
    // billing manager's listener.
    return new SplashPresenter(appRouterProvider.get(), adsManagerProvider.get(), bpManagerProvider.get(), userStorageProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<AppRouter> appRouterProvider,
      Provider<AdsManager> adsManagerProvider,
      Provider<BillingManager> bpManagerProvider,
      Provider<UserStorage> userStorageProvider) {
    // Static creation helper that takes the same four providers in constructor order.
    return new SplashPresenter_Factory(appRouterProvider, adsManagerProvider, bpManagerProvider, userStorageProvider);
  }
}
