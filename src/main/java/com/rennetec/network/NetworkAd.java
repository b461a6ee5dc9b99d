/*
 * Base for waterfall networks: subclasses implement load and show and report through the protected
 * listener, while one static field shared by every ad tracks which activity is on screen.
 * trackActivities must run before show, or getResumedActivity returns null.
 */
package com.rennetec.network;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rennetec.AdEventListener;

/**
 * One network of a waterfall. It loads an ad and shows it over the app's resumed activity,
 * reporting every event to its listener on the main thread.
 */
public abstract class NetworkAd {
    private static Activity resumedActivity;

    protected AdEventListener listener;

    /**
     * Follows the app's resumed activity, starting with the given one, so an ad opens over the
     * screen the user sees rather than over the activity the SDK was initialized with.
     */
    public static void trackActivities(Activity activity) {
        resumedActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {resumedActivity = a;}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only when the destroyed activity is the tracked one, so destroying an
                // older, hidden activity keeps the current one; a paused or stopped activity stays
                // tracked.
                if (resumedActivity == a) {
                    resumedActivity = null;
                }
            }
        });
    }

    /**
     * Null before trackActivities or after the tracked activity is destroyed, so callers must
     * check.
     */
    protected static Activity getResumedActivity() {
        return resumedActivity;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the main thread; ends in the listener's onAdLoaded or onAdFailed.
     */
    public abstract void load(Bundle extras);

    /**
     * Ends in the listener's onAdClosed.
     */
    public abstract void show();
}
