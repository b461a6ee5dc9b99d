/*
 * Builds SettingsRepository instances for Dagger by taking a SettingsStorage from the given
 * provider on each get call.
 */
package co.ixrotor.call.recorder.features.settings.repository;

import co.ixrotor.call.recorder.data.local.SettingsStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<SettingsStorage> settingsStorageProvider;

  public SettingsRepository_Factory(Provider<SettingsStorage> settingsStorageProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
  }

  @Override
  public SettingsRepository get() {
    // Every get creates a new repository and asks the provider for storage again.
    return new SettingsRepository(settingsStorageProvider.get());
  }

  public static SettingsRepository_Factory create(Provider<SettingsStorage> settingsStorageProvider) {
    return new SettingsRepository_Factory(settingsStorageProvider);
  }
}
