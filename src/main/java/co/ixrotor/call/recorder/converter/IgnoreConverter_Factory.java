/*
 * Dagger factory that builds a new IgnoreConverter from the AppCache its provider returns on each
 * get call. create wraps a provider in a new factory.
 */
package co.ixrotor.call.recorder.converter;

import co.ixrotor.call.recorder.data.manager.AppCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IgnoreConverter_Factory implements Factory<IgnoreConverter> {
  private final Provider<AppCache> cacheProvider;

  public IgnoreConverter_Factory(Provider<AppCache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public IgnoreConverter get() {
    return new IgnoreConverter(cacheProvider.get());
  }

  public static IgnoreConverter_Factory create(Provider<AppCache> cacheProvider) {
    return new IgnoreConverter_Factory(cacheProvider);
  }
}
