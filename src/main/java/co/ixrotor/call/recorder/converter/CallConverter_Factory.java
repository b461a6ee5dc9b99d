/*
 * Dagger factory for CallConverter. Each get call takes a Context and an AppCache from the
 * providers and builds a new converter with them. create only wraps the two providers in a new
 * factory.
 */
package co.ixrotor.call.recorder.converter;

import android.content.Context;

import co.ixrotor.call.recorder.data.manager.AppCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallConverter_Factory implements Factory<CallConverter> {
  private final Provider<Context> contextProvider;

  private final Provider<AppCache> cacheProvider;

  public CallConverter_Factory(
      Provider<Context> contextProvider, Provider<AppCache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CallConverter get() {
    // The providers are read on every call, not at construction, so each converter gets whatever
    // they hand out at that moment.
    return new CallConverter(contextProvider.get(), cacheProvider.get());
  }

  public static CallConverter_Factory create(
      Provider<Context> contextProvider, Provider<AppCache> cacheProvider) {
    return new CallConverter_Factory(contextProvider, cacheProvider);
  }
}
