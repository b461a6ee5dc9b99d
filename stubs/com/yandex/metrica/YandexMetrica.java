// Stand-in for the AppMetrica SDK (com.yandex.metrica; the served 3.8.0 lacks activate(Context, String)):
// reported events stay on this machine, in the device log and in a list read through getReportedEvents().
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        // Only logs here, while the SDK starts reporting under this key.
        Log.i(TAG, "activate: " + apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        // Only logs here, while the SDK then tracks activity sessions.
        Log.i(TAG, "enableActivityAutoTracking");
    }

    public static void reportEvent(String eventName) {
        EVENTS.add(eventName);
        Log.i(TAG, "reportEvent: " + eventName);
    }

    /** The events reported so far in this process, oldest first. */
    public static List<String> getReportedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
