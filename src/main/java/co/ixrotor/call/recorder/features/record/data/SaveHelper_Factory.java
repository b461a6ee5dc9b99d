/*
 * Dagger factory that builds a SaveHelper from five providers, one for each constructor argument,
 * in the same order.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveHelper_Factory implements Factory<SaveHelper> {
  private final Provider<SyncController> syncControllerProvider;

  private final Provider<CallsDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CallStorage> callStorageProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SaveHelper_Factory(
      Provider<SyncController> syncControllerProvider,
      Provider<CallsDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<CallStorage> callStorageProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.syncControllerProvider = syncControllerProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.callStorageProvider = callStorageProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Keeps no cached instance, so every get() asks each provider for a value and constructs a new
   * SaveHelper; any single-instance behaviour has to come from whatever holds this factory.
   */
  @Override
  public SaveHelper get() {
    return new SaveHelper(
        syncControllerProvider.get(),
        databaseProvider.get(),
        contextProvider.get(),
        callStorageProvider.get(),
        userRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor: it only stores the providers and calls none of them, so no
   * dependency is resolved until get().
   */
  public static SaveHelper_Factory create(
      Provider<SyncController> syncControllerProvider,
      Provider<CallsDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<CallStorage> callStorageProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SaveHelper_Factory(
        syncControllerProvider,
        databaseProvider,
        contextProvider,
        callStorageProvider,
        userRepositoryProvider);
  }
}
