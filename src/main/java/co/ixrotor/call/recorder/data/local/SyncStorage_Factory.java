/*
 * A Dagger factory that builds a SyncStorage from the KeyStorage provider; get() constructs a new
 * instance on every call and does not cache.
 */
package co.ixrotor.call.recorder.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncStorage_Factory implements Factory<SyncStorage> {
  private final Provider<KeyStorage> storageProvider;

  public SyncStorage_Factory(Provider<KeyStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public SyncStorage get() {
    return new SyncStorage(storageProvider.get());
  }

  public static SyncStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new SyncStorage_Factory(storageProvider);
  }
}
