/*
 * Builds CallsRepository instances for dependency injection. create stores the two providers. Each
 * get call asks both providers for a value and passes them, SyncController first, to a new
 * CallsRepository, so every get yields a fresh repository. The providers are read in get, not when
 * the factory is built, so their values are resolved only when a repository is requested.
 */
package co.ixrotor.call.recorder.main.repository;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallsRepository_Factory implements Factory<CallsRepository> {
    private final Provider<SyncController> syncControllerProvider;

    private final Provider<CallsDatabase> databaseProvider;

    public CallsRepository_Factory(
            Provider<SyncController> syncControllerProvider,
            Provider<CallsDatabase> databaseProvider) {
        this.syncControllerProvider = syncControllerProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CallsRepository get() {
        return new CallsRepository(syncControllerProvider.get(), databaseProvider.get());
    }

    public static CallsRepository_Factory create(
            Provider<SyncController> syncControllerProvider,
            Provider<CallsDatabase> databaseProvider) {
        return new CallsRepository_Factory(syncControllerProvider, databaseProvider);
    }
}
