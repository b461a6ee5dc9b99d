/*
 * Dagger factory for CloudSettingsPresenter. It holds one Provider per constructor argument. On
 * each get it asks every provider for a value and builds a new presenter from them. The static
 * create is a shortcut to the constructor.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.presenter;

import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudSettingsPresenter_Factory
    implements Factory<CloudSettingsPresenter> {
  /**
   * Providers are stored instead of values, so dependencies are resolved only when get runs.
   */
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<SyncRepository> repositoryProvider;

  private final Provider<SyncController> controllerProvider;

  private final Provider<AdsManager> adsManagerProvider;

  public CloudSettingsPresenter_Factory(Provider<AppRouter> appRouterProvider,
      Provider<SyncRepository> repositoryProvider,
      Provider<SyncController> controllerProvider,
      Provider<AdsManager> adsManagerProvider) {
    this.appRouterProvider = appRouterProvider;
    this.repositoryProvider = repositoryProvider;
    this.controllerProvider = controllerProvider;
    this.adsManagerProvider = adsManagerProvider;
  }

  @Override
  public CloudSettingsPresenter get() {
    // Arguments go in constructor order: router, repository, controller, ads manager. A new
    // presenter is returned on every call.
    return new CloudSettingsPresenter(appRouterProvider.get(), repositoryProvider.get(), controllerProvider.get(), adsManagerProvider.get());
  }

  public static CloudSettingsPresenter_Factory create(
      Provider<AppRouter> appRouterProvider,
      Provider<SyncRepository> repositoryProvider,
      Provider<SyncController> controllerProvider,
      Provider<AdsManager> adsManagerProvider) {
    return new CloudSettingsPresenter_Factory(appRouterProvider, repositoryProvider, controllerProvider, adsManagerProvider);
  }
}
