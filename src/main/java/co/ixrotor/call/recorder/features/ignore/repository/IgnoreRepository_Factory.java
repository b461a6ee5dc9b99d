/*
 * Dagger factory that builds IgnoreRepository from a database provider and a converter provider.
 * Each get() call asks both providers again and returns a new repository.
 */
package co.ixrotor.call.recorder.features.ignore.repository;

import co.ixrotor.call.recorder.converter.IgnoreConverter;
import co.ixrotor.call.recorder.features.ignore.data.IgnoreDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IgnoreRepository_Factory implements Factory<IgnoreRepository> {
  private final Provider<IgnoreDatabase> databaseProvider;

  private final Provider<IgnoreConverter> converterProvider;

  public IgnoreRepository_Factory(
      Provider<IgnoreDatabase> databaseProvider, Provider<IgnoreConverter> converterProvider) {
    this.databaseProvider = databaseProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public IgnoreRepository get() {
    return new IgnoreRepository(databaseProvider.get(), converterProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until get() is called.
   */
  public static IgnoreRepository_Factory create(
      Provider<IgnoreDatabase> databaseProvider, Provider<IgnoreConverter> converterProvider) {
    return new IgnoreRepository_Factory(databaseProvider, converterProvider);
  }
}
