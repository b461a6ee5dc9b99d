// Stand-in for the unserved Crashlytics SDK (com.crashlytics.android): logException writes the
// throwable to the device log instead of reporting it to a server.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
