/*
 * Builds one AppDatabase from the injected context and the @DatabaseName string. The same object
 * then satisfies requests for CallsDatabase and IgnoreDatabase, so within a component both types
 * share one database instance.
 */
package co.ixrotor.call.recorder.di.module;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.di.qualifiers.DatabaseName;
import co.ixrotor.call.recorder.features.ignore.data.IgnoreDatabase;

import dagger.Binds;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public abstract class DatabaseModule {

    @Provides
    @Singleton
    public static AppDatabase provideDatabase(final Context context, @DatabaseName final String dbName) {
        return AppDatabase.createDatabase(context, dbName);
    }

    @Binds
    @Singleton
    public abstract CallsDatabase provideCallDatabase(final AppDatabase database);

    @Binds
    @Singleton
    public abstract IgnoreDatabase provideIgnoreDatabase(final AppDatabase database);
}
