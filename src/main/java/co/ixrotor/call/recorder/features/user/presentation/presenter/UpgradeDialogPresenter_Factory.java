/*
 * Dagger factory for UpgradeDialogPresenter that reads the router and the billing manager from
 * their providers each time get is called.
 */
package co.ixrotor.call.recorder.features.user.presentation.presenter;

import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeDialogPresenter_Factory implements Factory<UpgradeDialogPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<BillingManager> bpManagerProvider;

  public UpgradeDialogPresenter_Factory(
      Provider<AppRouter> appRouterProvider, Provider<BillingManager> bpManagerProvider) {
    this.appRouterProvider = appRouterProvider;
    this.bpManagerProvider = bpManagerProvider;
  }

  @Override
  public UpgradeDialogPresenter get() {
    // Each call builds a new presenter, and this factory keeps no instance of its own.
    return new UpgradeDialogPresenter(appRouterProvider.get(), bpManagerProvider.get());
  }

  public static UpgradeDialogPresenter_Factory create(
      Provider<AppRouter> appRouterProvider, Provider<BillingManager> bpManagerProvider) {
    return new UpgradeDialogPresenter_Factory(appRouterProvider, bpManagerProvider);
  }
}
