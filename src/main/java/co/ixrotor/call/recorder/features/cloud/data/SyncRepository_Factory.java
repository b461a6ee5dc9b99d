/*
 * Dagger factory that builds a SyncRepository from six providers. The providers are stored as
 * given and are resolved only inside get, in the same order as the constructor parameters. get
 * does no caching: each call constructs a new SyncRepository, which builds its storages and
 * registers another wifi receiver. Any single-instance behaviour therefore comes from the scoping
 * Dagger applies around this factory, not from this class.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.SyncStorage;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRepository_Factory
        implements Factory<SyncRepository> {
    /**
     * Each provider is held unresolved, so its dependency is created or looked up only when get
     * runs.
     */
    private final Provider<Context> contextProvider;

    private final Provider<AppRouter> appRouterProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<SyncStorage> syncStorageProvider;

    private final Provider<CallsDatabase> databaseProvider;

    private final Provider<DbxSettingsStorage> dbxStorageProvider;

    public SyncRepository_Factory(
            Provider<Context> contextProvider,
            Provider<AppRouter> appRouterProvider,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SyncStorage> syncStorageProvider,
            Provider<CallsDatabase> databaseProvider,
            Provider<DbxSettingsStorage> dbxStorageProvider) {
        this.contextProvider = contextProvider;
        this.appRouterProvider = appRouterProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.syncStorageProvider = syncStorageProvider;
        this.databaseProvider = databaseProvider;
        this.dbxStorageProvider = dbxStorageProvider;
    }

    @Override
    public SyncRepository get() {
        return new SyncRepository(
                contextProvider.get(),
                appRouterProvider.get(),
                userRepositoryProvider.get(),
                syncStorageProvider.get(),
                databaseProvider.get(),
                dbxStorageProvider.get());
    }

    /**
     * Static entry point for building the factory. The provider types all differ, so passing them
     * in the wrong order does not compile.
     */
    public static SyncRepository_Factory create(
            Provider<Context> contextProvider,
            Provider<AppRouter> appRouterProvider,
            Provider<UserRepository> userRepositoryProvider,
            Provider<SyncStorage> syncStorageProvider,
            Provider<CallsDatabase> databaseProvider,
            Provider<DbxSettingsStorage> dbxStorageProvider) {
        return new SyncRepository_Factory(
                contextProvider,
                appRouterProvider,
                userRepositoryProvider,
                syncStorageProvider,
                databaseProvider,
                dbxStorageProvider);
    }
}
