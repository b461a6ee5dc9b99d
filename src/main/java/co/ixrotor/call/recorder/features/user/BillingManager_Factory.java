/*
 * Dagger factory for BillingManager. get builds an instance from the current context and storage
 * providers, and the two static methods build the factory or an instance from ready values.
 */
package co.ixrotor.call.recorder.features.user;

import android.content.Context;

import co.ixrotor.call.recorder.data.local.UserStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingManager_Factory implements Factory<BillingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UserStorage> userStorageProvider;

  public BillingManager_Factory(
      Provider<Context> contextProvider, Provider<UserStorage> userStorageProvider) {
    this.contextProvider = contextProvider;
    this.userStorageProvider = userStorageProvider;
  }

  @Override
  public BillingManager get() {
    // Each call constructs a new BillingManager, which creates its own billing service and posts
    // its own support check.
    return new BillingManager(contextProvider.get(), userStorageProvider.get());
  }

  public static BillingManager_Factory create(
      Provider<Context> contextProvider, Provider<UserStorage> userStorageProvider) {
    return new BillingManager_Factory(contextProvider, userStorageProvider);
  }

  public static BillingManager newBillingManager(Context context, UserStorage userStorage) {
    return new BillingManager(context, userStorage);
  }
}
