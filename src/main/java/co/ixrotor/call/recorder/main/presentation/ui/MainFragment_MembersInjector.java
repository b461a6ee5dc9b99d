/*
 * Fills MainFragment's two injected fields from providers; MainFragment takes this path when it
 * calls the component's inject in onCreateView. Each call to injectMembers asks both providers for
 * a value and passes it to a static setter, which writes the package-private field directly.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import co.ixrotor.call.recorder.data.manager.RateUsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<MainListsConfig> listConfigProvider;

  private final Provider<RateUsManager> rateUsManagerProvider;

  public MainFragment_MembersInjector(
      Provider<MainListsConfig> listConfigProvider,
      Provider<RateUsManager> rateUsManagerProvider) {
    this.listConfigProvider = listConfigProvider;
    this.rateUsManagerProvider = rateUsManagerProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<MainListsConfig> listConfigProvider,
      Provider<RateUsManager> rateUsManagerProvider) {
    return new MainFragment_MembersInjector(listConfigProvider, rateUsManagerProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // MainFragment injects before it uses listConfig, so this has to run before its view pager is
    // set up.
    injectListConfig(instance, listConfigProvider.get());
    injectRateUsManager(instance, rateUsManagerProvider.get());
  }

  public static void injectListConfig(MainFragment instance, MainListsConfig listConfig) {
    instance.listConfig = listConfig;
  }

  public static void injectRateUsManager(MainFragment instance, RateUsManager rateUsManager) {
    instance.rateUsManager = rateUsManager;
  }
}
