/*
 * Holds an ordered list of NetworkAd objects parsed from server JSON and runs them as a fallback
 * chain: load resets a cursor and posts the first attempt to the main looper, each network failure
 * moves the cursor on, and the first success ends loading. The waterfall sets itself as every
 * network's listener and relays their events to its own listener, which must be set before load or
 * show. A requested auto-show turns the first loaded ad straight into a show call.
 */
package com.rennetec;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.network.NetworkAd;
import com.rennetec.network.doubleduck.DoubleDuckAd;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * The networks to try for an ad, in order, with the time in minutes the list stays valid. A load
 * tries the networks one after another on the main thread until one loads; the events of the
 * networks are passed on to the listener.
 * <p/>
 * JSON shape: {"id":"...","ttl":minutes,"networks":[{"type":"doubleduck"}, ...]}
 */
public class Waterfall implements Iterable<NetworkAd>, AdEventListener {
    /**
     * Tied to the main looper, so load always starts its first network on the main thread,
     * whichever thread called load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NetworkAd> networks = new ArrayList<>();
    private HttpClient httpClient;
    private String packageName;
    private String apiKey;
    private String id;
    private long ttl;
    /**
     * Set only through the two-argument constructor, which leaves id null, ttl 0 and the network
     * list empty.
     */
    private boolean failed;
    private AdEventListener adEventListener;

    /**
     * Volatile, so a load call on another thread sees the value that the main-thread callbacks
     * last wrote.
     */
    private volatile boolean loading = false;
    private volatile boolean autoShow = false;
    private Bundle extras;
    /**
     * Index of the next network to try; loadNext advances it before loading, so it runs from 0 up
     * to networks.size().
     */
    private int next;

    public Waterfall(HttpClient httpClient, boolean failed) {
        this.httpClient = httpClient;
        this.failed = failed;
    }

    public Waterfall(HttpClient httpClient, String packageName, String apiKey, String id, int ttlMinutes) {
        this.httpClient = httpClient;
        this.packageName = packageName;
        this.apiKey = apiKey;
        this.id = id;
        this.ttl = ttlMinutes;
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * @return the time to live in minutes.
     */
    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttlMinutes) {
        this.ttl = ttlMinutes;
    }

    @Override
    public Iterator<NetworkAd> iterator() {
        return networks.iterator();
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * A load asked for while one runs only adds its auto-show wish.
     */
    public void load(boolean autoShow, Bundle extras) {
        if (loading) {
            // The OR keeps an earlier true: a running load started with autoShow false that is
            // asked again with true will show its ad.
            this.autoShow |= autoShow;
            return;
        }
        Timber.tag("RTB").i("Waterfall %s: loading %d networks for %s", id, networks.size(), packageName);
        loading = true;
        this.autoShow = autoShow;
        this.extras = extras;
        // Restarts from the first network, so a reload after a failure tries the whole list again.
        next = 0;
        handler.post(this::loadNext);
    }

    private void loadNext() {
        if (next < networks.size()) {
            // The index moves on before load because a network may call onAdFailed from inside
            // load, re-entering here at once. With [A, B]: A fails, loadNext runs with next 1 and
            // tries B; B fails, next is 2 and the listener gets onAdFailed. An empty list fails on
            // the first pass.
            NetworkAd ad = networks.get(next++);
            ad.setAdEventListener(this);
            ad.load(extras);
        } else {
            loading = false;
            adEventListener.onAdFailed();
        }
    }

    public void show(NetworkAd ad) {
        // Points the ad's listener at this waterfall so its open, click and close events reach
        // adEventListener.
        ad.setAdEventListener(this);
        ad.show();
    }

    @Override
    public void onAdLoaded(NetworkAd ad) {
        // Loading is cleared before the listener runs, so the listener may start a new load from
        // its callback.
        loading = false;
        adEventListener.onAdLoaded(ad);
        if (autoShow) {
            // Reset before show, so a later onAdLoaded does not show again unless autoShow is set
            // anew.
            autoShow = false;
            show(ad);
        }
    }

    /**
     * One network failed; the next one is tried.
     */
    @Override
    public void onAdFailed() {
        loadNext();
    }

    @Override
    public void onAdOpened(NetworkAd ad) {
        adEventListener.onAdOpened(ad);
    }

    @Override
    public void onAdClicked(NetworkAd ad) {
        adEventListener.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(NetworkAd ad) {
        adEventListener.onAdClosed(ad);
    }

    /**
     * Builds waterfalls from the server's JSON, with the given listener attached. Unknown network
     * types are skipped; a reply missing "id", "ttl" or "networks" fails to parse.
     */
    public static class WaterfallAdapter implements JsonDeserializer<Waterfall> {
        private final HttpClient httpClient;
        private final String apiKey;
        private final String packageName;
        private final AdEventListener adEventListener;

        public WaterfallAdapter(Activity activity, HttpClient httpClient, String apiKey, String packageName,
                                AdEventListener adEventListener) {
            // Sets the activity that all network ads will show over until another one resumes.
            NetworkAd.trackActivities(activity);
            this.httpClient = httpClient;
            this.apiKey = apiKey;
            this.packageName = packageName;
            this.adEventListener = adEventListener;
        }

        @Override
        public Waterfall deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            Waterfall waterfall = new Waterfall(httpClient, packageName, apiKey,
                    object.get("id").getAsString(), object.get("ttl").getAsInt());
            waterfall.setAdEventListener(adEventListener);
            // Networks are added in JSON order, which is the order load tries them; nested-class
            // access lets the adapter fill the private list directly.
            for (JsonElement network : object.getAsJsonArray("networks")) {
                String type = network.getAsJsonObject().get("type").getAsString();
                if ("doubleduck".equals(type)) {
                    waterfall.networks.add(new DoubleDuckAd());
                } else {
                    Timber.tag("RTB").w("Unknown network %s skipped", type);
                }
            }
            return waterfall;
        }
    }
}
