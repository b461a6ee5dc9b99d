/*
 * Dagger factory for PermissionsPresenter: get() reads the router from its provider at call time
 * and builds a new presenter on each call, and create is a static wrapper around the constructor.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.presenter;

import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsPresenter_Factory implements Factory<PermissionsPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  public PermissionsPresenter_Factory(Provider<AppRouter> appRouterProvider) {
    this.appRouterProvider = appRouterProvider;
  }

  @Override
  public PermissionsPresenter get() {
    return new PermissionsPresenter(appRouterProvider.get());
  }

  public static PermissionsPresenter_Factory create(Provider<AppRouter> appRouterProvider) {
    return new PermissionsPresenter_Factory(appRouterProvider);
  }
}
