/*
 * Supplies AppCache instances to the injector. Each get pulls the current context, device database
 * and image utilities from their providers and constructs a new AppCache. create only stores the
 * providers for later use.
 */
package co.ixrotor.call.recorder.data.manager;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.DeviceDatabase;
import co.ixrotor.call.recorder.utils.ImagesUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppCache_Factory implements Factory<AppCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceDatabase> deviceDatabaseProvider;

  private final Provider<ImagesUtils> imagesUtilsProvider;

  public AppCache_Factory(
      Provider<Context> contextProvider,
      Provider<DeviceDatabase> deviceDatabaseProvider,
      Provider<ImagesUtils> imagesUtilsProvider) {
    this.contextProvider = contextProvider;
    this.deviceDatabaseProvider = deviceDatabaseProvider;
    this.imagesUtilsProvider = imagesUtilsProvider;
  }

  /**
   * Providers are resolved here, on every call, not when the factory is built.
   */
  @Override
  public AppCache get() {
    return new AppCache(
        contextProvider.get(), deviceDatabaseProvider.get(), imagesUtilsProvider.get());
  }

  public static AppCache_Factory create(
      Provider<Context> contextProvider,
      Provider<DeviceDatabase> deviceDatabaseProvider,
      Provider<ImagesUtils> imagesUtilsProvider) {
    return new AppCache_Factory(contextProvider, deviceDatabaseProvider, imagesUtilsProvider);
  }
}
