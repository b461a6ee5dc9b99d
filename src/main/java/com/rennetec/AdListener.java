/*
 * App-facing ad events with no argument, so a receiver cannot tell which network produced them.
 */
package com.rennetec;

/**
 * Receives the app-facing ad events of RenneTec. Callbacks arrive on the main thread.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
