/*
 * Runs one-time process setup in onCreate: it starts Crashlytics through Fabric, initializes Joda
 * time-zone data and compat vector drawables, then creates the DI object, initializes JobCenter
 * and activates YandexMetrica with automatic activity tracking, in that order.
 */
package co.ixrotor.call.recorder;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import co.ixrotor.call.recorder.data.job.JobCenter;
import co.ixrotor.call.recorder.di.DI;

import com.crashlytics.android.Crashlytics;
import com.yandex.metrica.YandexMetrica;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

public class AndroidApplication extends MultiDexApplication {

    private static DI DI;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts before every other setup step, so failures in those steps can be
        // reported.
        Fabric.with(this, new Crashlytics());
        JodaTimeAndroid.init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        initializeDebug();
        DI = new DI(this);
        JobCenter.initialize(this);
        initializeAppMetrica();
    }

    private void initializeAppMetrica() {
        YandexMetrica.activate(this, "YOUR_APPMETRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
    }

    private void initializeDebug() {
    }
}
