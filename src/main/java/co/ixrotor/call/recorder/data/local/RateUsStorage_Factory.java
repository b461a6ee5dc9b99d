/*
 * A Dagger factory that builds a RateUsStorage from the KeyStorage provider; get() constructs a
 * new instance on every call and does not cache.
 */
package co.ixrotor.call.recorder.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateUsStorage_Factory implements Factory<RateUsStorage> {
  private final Provider<KeyStorage> storageProvider;

  public RateUsStorage_Factory(Provider<KeyStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public RateUsStorage get() {
    return new RateUsStorage(storageProvider.get());
  }

  public static RateUsStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new RateUsStorage_Factory(storageProvider);
  }
}
