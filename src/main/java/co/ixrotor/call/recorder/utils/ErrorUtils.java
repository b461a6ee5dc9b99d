/*
 * Reports a throwable to Crashlytics and Timber, first attaching the tag as a suppressed Throwable
 * on API 19 and later.
 */
package co.ixrotor.call.recorder.utils;

import android.os.Build;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class ErrorUtils {

    public static void logException(String tag, final Throwable e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            e.addSuppressed(new Throwable(tag));
        }
        Crashlytics.logException(e);
        Timber.e(e);
    }

}
