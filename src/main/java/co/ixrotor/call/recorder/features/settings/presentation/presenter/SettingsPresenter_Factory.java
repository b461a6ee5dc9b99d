/*
 * Dagger factory that builds a SettingsPresenter on every get() call. Each build pulls an
 * AppRouter and a SettingsRepository from the providers at that moment. create() is the static
 * entry point that wires the two providers in, and the factory holds only the providers.
 */
package co.ixrotor.call.recorder.features.settings.presentation.presenter;

import co.ixrotor.call.recorder.features.settings.repository.SettingsRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<SettingsRepository> repositoryProvider;

  public SettingsPresenter_Factory(
      Provider<AppRouter> appRouterProvider, Provider<SettingsRepository> repositoryProvider) {
    this.appRouterProvider = appRouterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Nothing is cached here, so two get() calls give two presenters. Any reuse depends on how the
    // providers and the scope are wired.
    return new SettingsPresenter(appRouterProvider.get(), repositoryProvider.get());
  }

  public static SettingsPresenter_Factory create(
      Provider<AppRouter> appRouterProvider, Provider<SettingsRepository> repositoryProvider) {
    return new SettingsPresenter_Factory(appRouterProvider, repositoryProvider);
  }
}
