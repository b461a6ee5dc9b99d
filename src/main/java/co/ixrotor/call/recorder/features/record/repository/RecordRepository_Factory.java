/*
 * Dagger factory that creates a new RecordRepository from the context provider on every get(); it
 * caches no instance.
 */
package co.ixrotor.call.recorder.features.record.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordRepository_Factory implements Factory<RecordRepository> {
  private final Provider<Context> contextProvider;

  public RecordRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordRepository get() {
    return new RecordRepository(contextProvider.get());
  }

  /**
   * Only stores the provider; the context is not requested until get().
   */
  public static RecordRepository_Factory create(Provider<Context> contextProvider) {
    return new RecordRepository_Factory(contextProvider);
  }
}
