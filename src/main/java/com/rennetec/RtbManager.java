/*
 * Fetches, caches and refreshes the ad waterfall, and passes load, show and ad-event calls between
 * the app and that waterfall. The constructor starts requestWaterfall, which asks the server over
 * a WebSocket and, if that fails or times out, falls back through resolveWaterfall: the cached
 * copy, then an HTTP fetch, then a built-in copy, then an empty waterfall. Each waterfall that
 * gets installed schedules its own replacement on the main looper once its TTL ends. Calls to load
 * or show that arrive while no waterfall is installed set loadPending and autoShowPending, which
 * run when the next request completes. These fields are shared across threads under the manager's
 * monitor, and the manager receives ad events as the AdEventListener.
 */
package com.rennetec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennetec.network.NetworkAd;
import com.rennetec.network.doubleduck.DoubleDuckAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

import timber.log.Timber;

public class RtbManager implements AdEventListener {
    private String apiKey;
    private SharedPreferences prefs;
    private String packageName;
    private AdListener adListener;
    private HttpClient httpClient;
    private Gson gson;
    private Waterfall waterfall;

    private Bundle extras;
    /**
     * Set when a load is asked for while no waterfall is installed; it is cleared when the next
     * waterfall request completes.
     */
    private boolean loadPending = false;
    private boolean autoShowPending = false;
    private NetworkAd loadedAd = null;
    private boolean requesting = false;
    /**
     * Seconds to wait for the socket reply before the fallback chain is used.
     */
    private int timeoutSeconds = 10;
    private int retryLimit = 1;
    /**
     * minTtl, maxTtl and defaultTtl are in minutes; clampTtl converts them to milliseconds.
     */
    private int minTtl = 1;
    private int maxTtl = 30;
    private int defaultTtl = 5;

    /**
     * The activity is used here only, not kept: this manager lives for the whole process, and the
     * ads show on the resumed activity that NetworkAd tracks.
     */
    public RtbManager(final Activity activity, String apiKey) {
        this.apiKey = apiKey;
        this.packageName = activity.getPackageName();
        prefs = activity.getSharedPreferences("renneTecContent", Context.MODE_PRIVATE);
        // Errors RxJava cannot deliver, such as ones raised after a stream was disposed, are
        // dropped for the whole process instead of going to the thread's uncaught-exception
        // handler.
        RxJavaPlugins.setErrorHandler(Functions.emptyConsumer());
        httpClient = new HttpClient();
        GsonBuilder builder = new GsonBuilder();
        Waterfall.WaterfallAdapter waterfallAdapter = new Waterfall.WaterfallAdapter(activity, httpClient, apiKey, this.packageName, this);
        // Waterfalls parsed through this Gson are built by the adapter, which is given the
        // activity, client, key, package and this manager.
        gson = builder.registerTypeAdapter(Waterfall.class, waterfallAdapter).create();
        Timber.plant(new Timber.DebugTree());
        Timber.tag("RTB").i("RTB Initializing package: %s", packageName);
        extras = new Bundle();
        // Runs last, so that every field the request uses is already set.
        requestWaterfall();
    }


    private void requestWaterfall() {
        Timber.tag("RTB").e("initialize");
        Observable.create(new ObservableOnSubscribe<Waterfall>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Waterfall> emitter) throws Exception {
                // The socket is opened when the Observable is subscribed, which happens on a
                // computation thread because of subscribeOn.
                final WebSocket socket = httpClient.openWebSocket(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("type", "waterfall");
                            obj.put("clientId", apiKey);
                            obj.put("package", packageName);
                            obj.put("sdkVersion", RenneTec.SDK_VERSION);
                            webSocket.send(obj.toString());
                        } catch (Exception e) {
                            webSocket.close(1000, null);
                            // A Waterfall built with true is a failure marker, and doOnNext
                            // replaces it through resolveWaterfall.
                            emitter.onNext(new Waterfall(httpClient, true));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        webSocket.close(1000, null);
                        try {
                            Waterfall w = gson.fromJson(text, Waterfall.class);
                            // The raw text is cached only after it has parsed, so the cache holds
                            // text that deserialized at least once.
                            saveWaterfall(text);
                            emitter.onNext(w);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext(new Waterfall(httpClient, true));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        webSocket.close(1000, null);
                        emitter.onNext(new Waterfall(httpClient, true));
                        emitter.onComplete();
                    }
                });
                // Runs when the stream ends, also at the timeout, so a socket still waiting for a
                // reply is closed; one a reply or failure already closed is left as it is.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        socket.close(1000, null);
                    }
                });
            }
        })
                .take(1)
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .onErrorReturnItem(new Waterfall(httpClient, true))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        requesting = true;
                    }
                })
                .doOnNext(new Consumer<Waterfall>() {
                    @Override
                    public void accept(@NonNull final Waterfall waterfall) throws Exception {
                        try {
                            if (waterfall.isFailed()) {
                                // resolveWaterfall can block on an HTTP call, and it runs on the
                                // thread that emitted the item.
                                RtbManager.this.waterfall = resolveWaterfall();
                            } else {
                                RtbManager.this.waterfall = waterfall;
                            }
                            // For example, a TTL of 45 minutes becomes 30 minutes, or 1,800,000
                            // ms, and 0 becomes 60,000 ms.
                            long ttl = clampTtl(RtbManager.this.waterfall.getTtl());
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            // Drop the waterfall and request a new one once its TTL expires
                            Runnable myRunnable = new Runnable() {
                                public void run() {
                                    // Shares the monitor with load, so no load can run on a
                                    // waterfall while it is being dropped. Loads made before the
                                    // new one arrives are queued.
                                    synchronized (RtbManager.this) {
                                        Timber.tag("RTB").i("Waterfall TTL");
                                        RtbManager.this.waterfall = null;
                                        requestWaterfall();
                                    }
                                }
                            };
                            mainHandler.postDelayed(myRunnable, ttl);
                        } catch (Exception e) {
                            Timber.tag("RTB").wtf("Waterfall is null");
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable.getMessage());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Timber.tag("RTB").i("Waterfall initialized");
                        synchronized (RtbManager.this) {
                            // Replays at most one queued load. If several loads were queued, only
                            // the autoShow flag of the last one is used.
                            if (waterfall != null && loadPending) {
                                loadPending = false;
                                waterfall.load(autoShowPending, extras);
                                autoShowPending = false;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Placed after subscribeOn, so the flag is reset on success, on failure
                        // and on disposal.
                        requesting = false;
                    }
                })
                .subscribe();
    }

    public Bundle getExtras() {
        return extras;
    }


    /**
     * Each step runs only if the one before it left resolved null. Any exception, including a null
     * parse result from the cache that breaks setTtl, falls through to the next source.
     */
    private Waterfall resolveWaterfall() {
        Waterfall resolved = null;
        try {
            //  get from local
            Timber.tag("RTB").e("Load waterfall from cache");
            String cachedWaterfall = prefs.getString("waterfall", null);
            if (!TextUtils.isEmpty(cachedWaterfall)) {
                resolved = gson.fromJson(cachedWaterfall, Waterfall.class);
                // The TTL stored in the cached text is replaced with defaultTtl of 5 minutes, or
                // 300,000 ms after clamping, so a stale copy is refetched sooner.
                resolved.setTtl(defaultTtl);
                Iterator<NetworkAd> networkAdIterator = resolved.iterator();
                while (networkAdIterator.hasNext()) {
                    NetworkAd networkAd = networkAdIterator.next();
                    // Only DoubleDuckAd entries are marked as coming from the cache. Other
                    // networks are left as parsed.
                    if (DoubleDuckAd.class.isInstance(networkAd)) {
                        try {
                            DoubleDuckAd doubleDuckAd = (DoubleDuckAd) networkAd;
                            doubleDuckAd.setFromCache(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == resolved) {
            // fetch from server
            try {
                Timber.tag("RTB").e("Load waterfall from the HTTP server");
                String fetchedWaterfall = fetchWaterfallFromServer();
                if (!TextUtils.isEmpty(fetchedWaterfall)) {
                    resolved = gson.fromJson(fetchedWaterfall, Waterfall.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == resolved) {
            // get from hardcoded value
            try {
                Timber.tag("RTB").e("Load waterfall from hardcoded values");
                String hardcodedWaterfall = new FallbackWaterfall().toString();
                resolved = gson.fromJson(hardcodedWaterfall, Waterfall.class);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (null == resolved) {
            Timber.tag("RTB").e("Hope is lost, no available waterfall!");
            // This waterfall is not built through the Gson adapter, so the listener is attached
            // here. It uses maxTtl, so the next server attempt comes 30 minutes later.
            resolved = new Waterfall(httpClient, this.packageName, apiKey, "", maxTtl);
            resolved.setAdEventListener(this);
        }
        return resolved;
    }


    /**
     * Runs a blocking GET on server/apiKey/sdkVersion. It returns null on any exception, including
     * a missing body, so the caller moves on to the built-in copy.
     */
    private String fetchWaterfallFromServer() {
        try {
            Request request = new Request.Builder()
                    .url(HttpClient.getServerUrl() + "/" + apiKey + "/" + RenneTec.SDK_VERSION)
                    .build();
            return httpClient.newCall(request).execute().body().string();
        } catch (Exception ignored) {
        }
        return null;
    }


    private long clampTtl(long ttlMinutes) {
        if (ttlMinutes > maxTtl) {
            ttlMinutes = maxTtl;
        } else if (ttlMinutes < minTtl) {
            ttlMinutes = minTtl;
        }
        // The result is in minutes times 60,000, the unit that Handler.postDelayed expects.
        return ttlMinutes * 60 * 1000;
    }

    private void saveWaterfall(String w) {
        if (prefs == null || TextUtils.isEmpty(w)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("waterfall", w);
            // commit writes to disk synchronously on the current thread. An empty text or a
            // missing prefs object leaves the old cache in place.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * While no waterfall is installed, at startup or after a TTL drop, the request is remembered
     * and run in doOnComplete.
     */
    public void load(boolean autoShow) {
        synchronized (this) {
            if (waterfall == null) {
                loadPending = true;
                autoShowPending = autoShow;
                Timber.tag("RTB").e("Load: not initialized");
            } else {
                waterfall.load(autoShow, extras);
            }
        }
    }

    public void showLoadedAd() {
        synchronized (this) {
            if (loadedAd == null) {
                // Nothing is ready yet. If a load is in progress, it is switched to show its ad on
                // arrival. Otherwise the call has no effect.
                if (waterfall != null && waterfall.isLoading()) {
                    waterfall.setAutoShow(true);
                }
            } else {
                if (waterfall == null) {
                    // The loaded ad is kept, but since the waterfall was dropped, a new
                    // auto-showing load is queued instead.
                    loadPending = true;
                    autoShowPending = true;
                } else {
                    waterfall.show(loadedAd);
                    // Cleared after showing, so isLoaded turns false and the same ad is not shown
                    // twice.
                    loadedAd = null;
                }
            }
        }
    }

    /**
     * Reads loadedAd without the monitor, so it may lag behind a callback on another thread.
     */
    public boolean isLoaded() {
        return loadedAd != null;
    }

    @Override
    public void onAdLoaded(NetworkAd ad) {
        Timber.tag("RTB").i("onAdLoaded " + ad);
        // Replaces any earlier unshown ad. showLoadedAd presents only the most recent one.
        loadedAd = ad;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed() {
        Timber.tag("RTB").i("onAdFailed ");

        // Events reach the app listener without the NetworkAd. A listener set through RenneTec
        // before initialization never gets here, because that call returns early.
        if (adListener != null) {
            adListener.onAdFailed();
        }
    }

    @Override
    public void onAdOpened(NetworkAd ad) {
        Timber.tag("RTB").i("onAdOpened " + ad);

        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    @Override
    public void onAdClicked(NetworkAd ad) {
        Timber.tag("RTB").i("onAdClicked " + ad);

        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed(NetworkAd ad) {
        Timber.tag("RTB").i("onAdClosed " + ad);
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
