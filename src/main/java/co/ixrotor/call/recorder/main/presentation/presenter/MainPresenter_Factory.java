/*
 * Builds MainPresenter instances for Dagger from nine providers: navigation, mode, keyed calls
 * interactors, settings and sync storage, user and billing data, the rate-us manager and the sync
 * repository. Nothing is resolved at construction. Every get call asks each provider for a value
 * and passes the results to the MainPresenter constructor in a fixed order. The order of fields,
 * parameters and arguments must therefore stay aligned with that constructor.
 */
package co.ixrotor.call.recorder.main.presentation.presenter;

import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.data.local.SyncStorage;
import co.ixrotor.call.recorder.data.manager.RateUsManager;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<ModeInteractor> modeInteractorProvider;

  /**
   * A map from Integer keys to CallsInteractor, handed whole to the presenter; the bound provider
   * decides which keys exist.
   */
  private final Provider<Map<Integer, CallsInteractor>> interactorsProvider;

  private final Provider<SettingsStorage> settingsProvider;

  private final Provider<SyncStorage> syncStorageProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Named bpManagerProvider but typed BillingManager; it feeds the seventh constructor argument.
   */
  private final Provider<BillingManager> bpManagerProvider;

  private final Provider<RateUsManager> rateUsManagerProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * Only stores the providers; their get calls are deferred to this factory's get, so no
   * dependency is created until a presenter is requested.
   */
  public MainPresenter_Factory(
      Provider<AppRouter> appRouterProvider,
      Provider<ModeInteractor> modeInteractorProvider,
      Provider<Map<Integer, CallsInteractor>> interactorsProvider,
      Provider<SettingsStorage> settingsProvider,
      Provider<SyncStorage> syncStorageProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BillingManager> bpManagerProvider,
      Provider<RateUsManager> rateUsManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider) {
    this.appRouterProvider = appRouterProvider;
    this.modeInteractorProvider = modeInteractorProvider;
    this.interactorsProvider = interactorsProvider;
    this.settingsProvider = settingsProvider;
    this.syncStorageProvider = syncStorageProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.bpManagerProvider = bpManagerProvider;
    this.rateUsManagerProvider = rateUsManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
  }

  @Override
  public MainPresenter get() {
    // Each call resolves all nine providers again; whether they return shared or new objects
    // depends on how they are bound, not on this factory.
    MainPresenter instance =
        new MainPresenter(
            appRouterProvider.get(),
            modeInteractorProvider.get(),
            interactorsProvider.get(),
            settingsProvider.get(),
            syncStorageProvider.get(),
            userRepositoryProvider.get(),
            bpManagerProvider.get(),
            rateUsManagerProvider.get(),
            syncRepositoryProvider.get());
    return instance;
  }

  public static MainPresenter_Factory create(
      Provider<AppRouter> appRouterProvider,
      Provider<ModeInteractor> modeInteractorProvider,
      Provider<Map<Integer, CallsInteractor>> interactorsProvider,
      Provider<SettingsStorage> settingsProvider,
      Provider<SyncStorage> syncStorageProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BillingManager> bpManagerProvider,
      Provider<RateUsManager> rateUsManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider) {
    // Static counterpart of the constructor, taking the same nine providers in the same order.
    return new MainPresenter_Factory(
        appRouterProvider,
        modeInteractorProvider,
        interactorsProvider,
        settingsProvider,
        syncStorageProvider,
        userRepositoryProvider,
        bpManagerProvider,
        rateUsManagerProvider,
        syncRepositoryProvider);
  }
}
