/*
 * Constructs RateUsManager instances for the injector from a context provider and a RateUsStorage
 * provider. create only wraps the providers.
 */
package co.ixrotor.call.recorder.data.manager;

import android.content.Context;

import co.ixrotor.call.recorder.data.local.RateUsStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateUsManager_Factory implements Factory<RateUsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<RateUsStorage> rateUsStorageProvider;

  public RateUsManager_Factory(
      Provider<Context> contextProvider, Provider<RateUsStorage> rateUsStorageProvider) {
    this.contextProvider = contextProvider;
    this.rateUsStorageProvider = rateUsStorageProvider;
  }

  /**
   * Reads both providers again on every call and returns a new manager each time.
   */
  @Override
  public RateUsManager get() {
    return new RateUsManager(contextProvider.get(), rateUsStorageProvider.get());
  }

  public static RateUsManager_Factory create(
      Provider<Context> contextProvider, Provider<RateUsStorage> rateUsStorageProvider) {
    return new RateUsManager_Factory(contextProvider, rateUsStorageProvider);
  }
}
