/*
 * Dagger factory that builds a RecorderController from five providers, passing them in
 * constructor-argument order.
 */
package co.ixrotor.call.recorder.features.record.repository;

import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.features.ignore.data.IgnoreDatabase;
import co.ixrotor.call.recorder.features.record.data.Notificator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderController_Factory implements Factory<RecorderController> {
  private final Provider<Notificator> notificatorProvider;

  private final Provider<PermissionsHelper> permissionsHelperProvider;

  private final Provider<RecordRepository> repositoryProvider;

  private final Provider<IgnoreDatabase> databaseProvider;

  private final Provider<CallStorage> storageProvider;

  public RecorderController_Factory(
      Provider<Notificator> notificatorProvider,
      Provider<PermissionsHelper> permissionsHelperProvider,
      Provider<RecordRepository> repositoryProvider,
      Provider<IgnoreDatabase> databaseProvider,
      Provider<CallStorage> storageProvider) {
    this.notificatorProvider = notificatorProvider;
    this.permissionsHelperProvider = permissionsHelperProvider;
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Every get() constructs a new controller. Its constructor subscribes to the ignored-contacts
   * stream and to its own call relay, so each instance made this way starts its own listeners.
   */
  @Override
  public RecorderController get() {
    return new RecorderController(
        notificatorProvider.get(),
        permissionsHelperProvider.get(),
        repositoryProvider.get(),
        databaseProvider.get(),
        storageProvider.get());
  }

  /**
   * Equivalent to the constructor: it stores the providers without calling them, so no dependency
   * is created until get().
   */
  public static RecorderController_Factory create(
      Provider<Notificator> notificatorProvider,
      Provider<PermissionsHelper> permissionsHelperProvider,
      Provider<RecordRepository> repositoryProvider,
      Provider<IgnoreDatabase> databaseProvider,
      Provider<CallStorage> storageProvider) {
    return new RecorderController_Factory(
        notificatorProvider,
        permissionsHelperProvider,
        repositoryProvider,
        databaseProvider,
        storageProvider);
  }
}
