/*
 * Assigns BaseActivity's injected fields from eight providers. The constructor, or create, stores
 * one Provider per field; injectMembers then calls get on each and hands the value to the matching
 * static inject method, which writes the protected field directly, allowed because this class
 * shares BaseActivity's package. Injection runs from navigatorHolder to appRouter, and no inject
 * method reads another field, so that order does not affect the result.
 */
package co.ixrotor.call.recorder.base;

import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.record.data.Notificator;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Holds nothing but the providers, so one instance can inject any number of BaseActivity
 * instances.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;
  private final Provider<SyncRepository> syncRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<SettingsStorage> settingsStorageProvider;
  private final Provider<PermissionsHelper> permissionsHelperProvider;
  private final Provider<Notificator> notificatorProvider;
  private final Provider<AnalyticsCenter> analyticsProvider;
  private final Provider<AppRouter> appRouterProvider;

  /**
   * Providers are only stored here; no value is obtained until injectMembers runs.
   */
  public BaseActivity_MembersInjector(
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsStorage> settingsStorageProvider,
      Provider<PermissionsHelper> permissionsHelperProvider,
      Provider<Notificator> notificatorProvider,
      Provider<AnalyticsCenter> analyticsProvider,
      Provider<AppRouter> appRouterProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsStorageProvider = settingsStorageProvider;
    this.permissionsHelperProvider = permissionsHelperProvider;
    this.notificatorProvider = notificatorProvider;
    this.analyticsProvider = analyticsProvider;
    this.appRouterProvider = appRouterProvider;
  }

  /**
   * Static factory that forwards the eight providers to the constructor in the same order.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsStorage> settingsStorageProvider,
      Provider<PermissionsHelper> permissionsHelperProvider,
      Provider<Notificator> notificatorProvider,
      Provider<AnalyticsCenter> analyticsProvider,
      Provider<AppRouter> appRouterProvider) {
    return new BaseActivity_MembersInjector(
        navigatorHolderProvider,
        syncRepositoryProvider,
        userRepositoryProvider,
        settingsStorageProvider,
        permissionsHelperProvider,
        notificatorProvider,
        analyticsProvider,
        appRouterProvider);
  }

  /**
   * Each call asks every provider for a value again, so whether different activities share an
   * instance depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectNavigatorHolder(instance, navigatorHolderProvider.get());
    injectSyncRepository(instance, syncRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectPermissionsHelper(instance, permissionsHelperProvider.get());
    injectNotificator(instance, notificatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectAppRouter(instance, appRouterProvider.get());
  }

  /**
   * Each static inject method sets exactly one field and can be called on its own, without the
   * other providers.
   */
  public static void injectNavigatorHolder(
      BaseActivity instance, NavigatorHolder navigatorHolder) {
    instance.navigatorHolder = navigatorHolder;
  }

  public static void injectSyncRepository(
      BaseActivity instance, SyncRepository syncRepository) {
    instance.syncRepository = syncRepository;
  }

  public static void injectUserRepository(
      BaseActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSettingsStorage(
      BaseActivity instance, SettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectPermissionsHelper(
      BaseActivity instance, PermissionsHelper permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }

  public static void injectNotificator(BaseActivity instance, Notificator notificator) {
    instance.notificator = notificator;
  }

  public static void injectAnalytics(BaseActivity instance, AnalyticsCenter analytics) {
    instance.analytics = analytics;
  }

  public static void injectAppRouter(BaseActivity instance, AppRouter appRouter) {
    instance.appRouter = appRouter;
  }
}
