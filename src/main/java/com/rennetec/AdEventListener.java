/*
 * Ad events at network level, each naming the NetworkAd concerned; Waterfall implements it to hear
 * its networks and forwards the events to another implementation.
 */
package com.rennetec;

import com.rennetec.network.NetworkAd;

/**
 * Receives the events of the network ads of a waterfall.
 */
public interface AdEventListener {
    void onAdLoaded(NetworkAd ad);

    /**
     * Every network of the waterfall failed to load.
     */
    void onAdFailed();

    void onAdOpened(NetworkAd ad);

    void onAdClicked(NetworkAd ad);

    void onAdClosed(NetworkAd ad);
}
