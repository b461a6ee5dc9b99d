/*
 * A Dagger factory that builds a SettingsStorage from the KeyStorage provider; get() constructs a
 * new instance on every call and does not cache.
 */
package co.ixrotor.call.recorder.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsStorage_Factory implements Factory<SettingsStorage> {
  private final Provider<KeyStorage> storageProvider;

  public SettingsStorage_Factory(Provider<KeyStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsStorage get() {
    return new SettingsStorage(storageProvider.get());
  }

  public static SettingsStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new SettingsStorage_Factory(storageProvider);
  }
}
