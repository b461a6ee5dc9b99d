/*
 * Builds AudioSaveHelper instances from five dependency providers. The providers are stored once;
 * get() pulls one value from each on every call and passes them to the constructor, while the
 * static create and newAudioSaveHelper offer the same construction from providers or from ready
 * values.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioSaveHelper_Factory implements Factory<AudioSaveHelper> {
  private final Provider<SyncController> syncControllerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CallsDatabase> databaseProvider;

  private final Provider<CallStorage> callStorageProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AudioSaveHelper_Factory(
      Provider<SyncController> syncControllerProvider,
      Provider<Context> contextProvider,
      Provider<CallsDatabase> databaseProvider,
      Provider<CallStorage> callStorageProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.syncControllerProvider = syncControllerProvider;
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.callStorageProvider = callStorageProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Each call constructs a new AudioSaveHelper; nothing here caches it. Arguments go in the
   * constructor's order of controller, context, database, storage and user repository, which the
   * constructor itself reorders when calling its superclass.
   */
  @Override
  public AudioSaveHelper get() {
    return new AudioSaveHelper(
        syncControllerProvider.get(),
        contextProvider.get(),
        databaseProvider.get(),
        callStorageProvider.get(),
        userRepositoryProvider.get());
  }

  /**
   * Wraps the five providers without resolving any of them yet.
   */
  public static AudioSaveHelper_Factory create(
      Provider<SyncController> syncControllerProvider,
      Provider<Context> contextProvider,
      Provider<CallsDatabase> databaseProvider,
      Provider<CallStorage> callStorageProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AudioSaveHelper_Factory(
        syncControllerProvider,
        contextProvider,
        databaseProvider,
        callStorageProvider,
        userRepositoryProvider);
  }

  /**
   * Builds directly from already resolved dependencies, skipping the providers entirely.
   */
  public static AudioSaveHelper newAudioSaveHelper(
      SyncController syncController,
      Context context,
      CallsDatabase database,
      CallStorage storage,
      UserRepository userRepository) {
    return new AudioSaveHelper(syncController, context, database, storage, userRepository);
  }
}
