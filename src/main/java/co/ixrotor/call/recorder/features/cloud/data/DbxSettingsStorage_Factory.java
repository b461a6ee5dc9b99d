/*
 * Builds a new DbxSettingsStorage on every get() and takes the KeyStorage from its provider each
 * time. The class holds no instance itself, so any sharing of one DbxSettingsStorage must come
 * from the component that calls it.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import co.ixrotor.call.recorder.data.local.KeyStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbxSettingsStorage_Factory implements Factory<DbxSettingsStorage> {
  private final Provider<KeyStorage> storageProvider;

  public DbxSettingsStorage_Factory(Provider<KeyStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DbxSettingsStorage get() {
    return new DbxSettingsStorage(storageProvider.get());
  }

  public static DbxSettingsStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new DbxSettingsStorage_Factory(storageProvider);
  }
}
