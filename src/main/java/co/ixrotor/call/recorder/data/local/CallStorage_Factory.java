/*
 * A Dagger factory that builds a CallStorage from the KeyStorage provider; get() constructs a new
 * instance on every call and does not cache.
 */
package co.ixrotor.call.recorder.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallStorage_Factory implements Factory<CallStorage> {
  private final Provider<KeyStorage> storageProvider;

  public CallStorage_Factory(Provider<KeyStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public CallStorage get() {
    return new CallStorage(storageProvider.get());
  }

  public static CallStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new CallStorage_Factory(storageProvider);
  }
}
