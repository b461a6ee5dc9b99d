// Stand-in for the unserved Google Mobile Ads AdListener: told when an ad request fails.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
