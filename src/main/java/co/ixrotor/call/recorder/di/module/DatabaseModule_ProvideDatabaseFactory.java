/*
 * Creates the database by calling the static DatabaseModule.provideDatabase, so no module instance
 * is held. On each call, get() reads the context and then the database name from their providers.
 * It throws a NullPointerException if a null database comes back.
 */
package co.ixrotor.call.recorder.di.module;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<AppDatabase> {

    private final Provider<Context> contextProvider;
    private final Provider<String> databaseNameProvider;

    public DatabaseModule_ProvideDatabaseFactory(final Provider<Context> contextProvider,
                                                 final Provider<String> databaseNameProvider) {
        this.contextProvider = contextProvider;
        this.databaseNameProvider = databaseNameProvider;
    }

    /**
     * Each call runs provideDatabase again, so this factory by itself does not reuse a database
     * between calls.
     */
    @Override
    public AppDatabase get() {
        return Preconditions.checkNotNull(
                DatabaseModule.provideDatabase(contextProvider.get(), databaseNameProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DatabaseModule_ProvideDatabaseFactory create(final Provider<Context> contextProvider,
                                                               final Provider<String> databaseNameProvider) {
        return new DatabaseModule_ProvideDatabaseFactory(contextProvider, databaseNameProvider);
    }

    public static AppDatabase proxyProvideDatabase(final Context context, final String databaseName) {
        return Preconditions.checkNotNull(
                DatabaseModule.provideDatabase(context, databaseName),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
