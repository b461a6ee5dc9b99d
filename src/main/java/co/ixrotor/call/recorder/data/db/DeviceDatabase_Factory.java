/*
 * Supplies DeviceDatabase instances for dependency injection, building each one from the
 * ContentResolver that the given provider returns at the moment get() is called.
 */
package co.ixrotor.call.recorder.data.db;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDatabase_Factory implements Factory<DeviceDatabase> {
  private final Provider<ContentResolver> resolverProvider;

  public DeviceDatabase_Factory(Provider<ContentResolver> resolverProvider) {
    this.resolverProvider = resolverProvider;
  }

  @Override
  public DeviceDatabase get() {
    return new DeviceDatabase(resolverProvider.get());
  }

  /**
   * Static entry point that wraps the provider without resolving it; no resolver is fetched until
   * get().
   */
  public static DeviceDatabase_Factory create(Provider<ContentResolver> resolverProvider) {
    return new DeviceDatabase_Factory(resolverProvider);
  }
}
