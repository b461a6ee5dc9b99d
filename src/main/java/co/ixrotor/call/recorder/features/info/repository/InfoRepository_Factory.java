/*
 * Dagger factory that creates InfoRepository instances from four providers. get() asks each
 * provider for a value every time it is called. It passes them to the constructor in order:
 * number, database, cache, converter. Each call therefore returns a new repository. create is a
 * static shortcut to the constructor.
 */
package co.ixrotor.call.recorder.features.info.repository;

import co.ixrotor.call.recorder.converter.CallConverter;
import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.manager.AppCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoRepository_Factory implements Factory<InfoRepository> {
  private final Provider<String> numberProvider;

  private final Provider<CallsDatabase> databaseProvider;

  private final Provider<AppCache> cacheProvider;

  private final Provider<CallConverter> converterProvider;

  public InfoRepository_Factory(
      Provider<String> numberProvider,
      Provider<CallsDatabase> databaseProvider,
      Provider<AppCache> cacheProvider,
      Provider<CallConverter> converterProvider) {
    this.numberProvider = numberProvider;
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public InfoRepository get() {
    // Providers are read here rather than in the constructor, so their values are fetched only
    // when a repository is requested.
    return new InfoRepository(
        numberProvider.get(),
        databaseProvider.get(),
        cacheProvider.get(),
        converterProvider.get());
  }

  public static InfoRepository_Factory create(
      Provider<String> numberProvider,
      Provider<CallsDatabase> databaseProvider,
      Provider<AppCache> cacheProvider,
      Provider<CallConverter> converterProvider) {
    return new InfoRepository_Factory(
        numberProvider, databaseProvider, cacheProvider, converterProvider);
  }
}
