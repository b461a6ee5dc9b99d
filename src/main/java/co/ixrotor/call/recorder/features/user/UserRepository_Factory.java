/*
 * Dagger factory for UserRepository. It pulls storage, the billing manager and analytics from
 * their providers on every get and passes them to the constructor. create wraps the providers, and
 * newUserRepository builds an instance directly from ready arguments.
 */
package co.ixrotor.call.recorder.features.user;

import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.local.UserStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserStorage> userStorageProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<AnalyticsCenter> analyticsProvider;

  public UserRepository_Factory(
      Provider<UserStorage> userStorageProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<AnalyticsCenter> analyticsProvider) {
    this.userStorageProvider = userStorageProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public UserRepository get() {
    // Each call gives a new repository with its own usage relay, seeded with the usage stored at
    // that moment.
    return new UserRepository(
        userStorageProvider.get(), billingManagerProvider.get(), analyticsProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<UserStorage> userStorageProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<AnalyticsCenter> analyticsProvider) {
    return new UserRepository_Factory(userStorageProvider, billingManagerProvider, analyticsProvider);
  }

  public static UserRepository newUserRepository(
      UserStorage userStorage, BillingManager billingManager, AnalyticsCenter analytics) {
    return new UserRepository(userStorage, billingManager, analytics);
  }
}
