/*
 * Builds IgnorePresenter from four providers. Each get() creates a new presenter and calls get()
 * on every provider, in the constructor's order. Whether those dependencies are shared or new each
 * time depends on how the providers are bound.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.presenter;

import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.features.ignore.repository.IgnoreRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IgnorePresenter_Factory implements Factory<IgnorePresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<IgnoreRepository> repositoryProvider;

  private final Provider<AnalyticsCenter> analyticsProvider;

  private final Provider<AdsManager> adsManagerProvider;

  public IgnorePresenter_Factory(
      Provider<AppRouter> appRouterProvider,
      Provider<IgnoreRepository> repositoryProvider,
      Provider<AnalyticsCenter> analyticsProvider,
      Provider<AdsManager> adsManagerProvider) {
    this.appRouterProvider = appRouterProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.adsManagerProvider = adsManagerProvider;
  }

  /**
   * Returns a new presenter on each call; this factory does no caching.
   */
  @Override
  public IgnorePresenter get() {
    return new IgnorePresenter(
        appRouterProvider.get(),
        repositoryProvider.get(),
        analyticsProvider.get(),
        adsManagerProvider.get());
  }

  /**
   * Static helper that wraps the four providers in a factory without resolving any of them.
   */
  public static IgnorePresenter_Factory create(
      Provider<AppRouter> appRouterProvider,
      Provider<IgnoreRepository> repositoryProvider,
      Provider<AnalyticsCenter> analyticsProvider,
      Provider<AdsManager> adsManagerProvider) {
    return new IgnorePresenter_Factory(
        appRouterProvider, repositoryProvider, analyticsProvider, adsManagerProvider);
  }
}
