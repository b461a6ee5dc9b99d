/*
 * Tracks whether Wi-Fi is enabled and publishes the answer as a stream. Wi-Fi state broadcasts
 * trigger check, which asks WifiManager and pushes the result into a BehaviorRelay that replays
 * the latest value to new subscribers. check must run at least once before observe, because the
 * relay is only created there.
 */
package co.ixrotor.call.recorder.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import timber.log.Timber;

public class WifiReceiver extends BroadcastReceiver {

    private WifiManager manager;
    /**
     * Stays null until the first check, which creates it with that first reading as its default
     * value.
     */
    private BehaviorRelay<Boolean> wifiRelay;

    public static IntentFilter getFilter() {
        return new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            check(context.getApplicationContext());
        }
    }

    /**
     * Returns the reading as well as publishing it, so callers can act on it at once.
     */
    public boolean check(@NonNull Context context) {
        boolean state = isWifiEnabled(context);
        if (wifiRelay == null) {
            wifiRelay = BehaviorRelay.createDefault(state);
        } else {
            wifiRelay.accept(state);
        }
        Timber.i("WIFI/ enabled %s", state);
        return state;
    }

    /**
     * WifiManager is looked up once and then cached. If the lookup throws, the error is logged and
     * reported, the answer is false, and the next call tries the lookup again.
     */
    public boolean isWifiEnabled(@NonNull Context context) {
        if (manager == null) {
            try {
                manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            } catch (Exception e) {
                Timber.e(e);
                Crashlytics.logException(e);
                manager = null;
            }
        }
        return manager != null && manager.isWifiEnabled();
    }

    public Observable<Boolean> observe() {
        // Successive identical readings are filtered, so true, true, false reaches subscribers as
        // true, false.
        return wifiRelay.distinctUntilChanged();
    }
}
