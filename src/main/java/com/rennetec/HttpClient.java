/*
 * Wraps one OkHttpClient per instance and points both the waterfall WebSocket and arbitrary HTTP
 * calls at a shared static base URL. The URL is read from the system property once, when the class
 * loads; a later setServerUrl affects only sockets opened afterwards. newCall passes requests
 * through unchanged, so callers build their full URLs themselves.
 */
package com.rennetec;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Connection to the RenneTec ad server. The server's base URL is a setting: the system property
 * "rennetec.server" or {@link #setServerUrl(String)}, by default this machine. The waterfall socket
 * opens on the base URL itself; HTTP calls are made under it (OkHttp reads ws:// as http://).
 */
public class HttpClient {
    private static String serverUrl = System.getProperty("rennetec.server", "ws://127.0.0.1:8089");

    private final OkHttpClient client = new OkHttpClient();

    /**
     * @param url base URL without a trailing slash, e.g. "ws://127.0.0.1:8089".
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public WebSocket openWebSocket(WebSocketListener listener) {
        return client.newWebSocket(new Request.Builder().url(serverUrl).build(), listener);
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
