/*
 * Holds three start-up values (an application context, a database name and an ads timeout) and
 * exposes them to the object graph. It also derives a content resolver from the Context the graph
 * injects. The values are fixed when the module is constructed, so every consumer in one component
 * sees the same three values.
 */
package co.ixrotor.call.recorder.di.module;

import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;

import co.ixrotor.call.recorder.di.qualifiers.AdsTimeout;
import co.ixrotor.call.recorder.di.qualifiers.DatabaseName;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    private final Context appContext;
    private final String databaseName;
    private final long adsTimeout;

    public AppModule(@NonNull final Context appContext,
                     @NonNull final String databaseName,
                     final long adsTimeout) {
        this.appContext = appContext;
        this.databaseName = databaseName;
        this.adsTimeout = adsTimeout;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return appContext;
    }

    @Provides
    @Singleton
    public ContentResolver provideResolver(final Context context) {
        return context.getContentResolver();
    }

    @Provides
    @Singleton
    @DatabaseName
    public String provideDbName() {
        return databaseName;
    }

    @Provides
    @Singleton
    @AdsTimeout
    public long provideAdsTimeout() {
        return adsTimeout;
    }
}
