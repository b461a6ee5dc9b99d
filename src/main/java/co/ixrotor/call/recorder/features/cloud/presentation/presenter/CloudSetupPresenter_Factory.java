/*
 * Dagger factory for CloudSetupPresenter. It holds router and repository providers and builds a
 * new presenter from their current values on each get; create just wraps the constructor.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.presenter;

import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudSetupPresenter_Factory
    implements Factory<CloudSetupPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<SyncRepository> repositoryProvider;

  public CloudSetupPresenter_Factory(Provider<AppRouter> appRouterProvider,
      Provider<SyncRepository> repositoryProvider) {
    this.appRouterProvider = appRouterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CloudSetupPresenter get() {
    // Both providers are asked on every call, so each presenter gets whatever instances they
    // supply at that moment.
    return new CloudSetupPresenter(appRouterProvider.get(), repositoryProvider.get());
  }

  public static CloudSetupPresenter_Factory create(
      Provider<AppRouter> appRouterProvider, Provider<SyncRepository> repositoryProvider) {
    return new CloudSetupPresenter_Factory(appRouterProvider, repositoryProvider);
  }
}
