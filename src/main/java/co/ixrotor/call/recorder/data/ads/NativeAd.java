/*
 * Base for a native ad from one ad network. It holds the ad id, context, target container and
 * listener, and defines showAd, which asks the subclass for a view and places it in the container.
 * Subclasses start a request in loadAd and report to the listener. NativeAdsManager answers
 * onAdLoaded by calling showAd.
 */
package co.ixrotor.call.recorder.data.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NativeAd {

    public static final String FACEBOOK_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    protected static final String TAG = "NativeAd";

    protected Context context;
    protected String adId;
    protected FrameLayout flContent;
    protected NativeAdListener nativeAdListener;

    public NativeAd(String adId, Context context, FrameLayout flContent, NativeAdListener nativeAdListener) {
        this.adId = adId;
        this.flContent = flContent;
        this.context = context;
        this.nativeAdListener = nativeAdListener;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public FrameLayout getFlContent() {
        return flContent;
    }

    public void setFlContent(FrameLayout flContent) {
        this.flContent = flContent;
    }

    public NativeAdListener getNativeAdListener() {
        return nativeAdListener;
    }

    public void setNativeAdListener(NativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /**
     * Starts loading the ad; the listener is notified when it is loaded or has failed.
     */
    public abstract void loadAd();


    /**
     * A null view is reported as a failure, and a view that was placed is reported as shown. When
     * addAdToView returns false it has already reported the failure, so nothing more is sent here.
     */
    public void showAd() {
        View adView = getAdView();
        if (adView != null) {
            if (addAdToView(adView) && nativeAdListener != null) nativeAdListener.onAdShown();
        } else {
            if (nativeAdListener != null) nativeAdListener.onAdFailed();
        }
    }

    /**
     * With no container the ad cannot be placed, so failure is reported and false is returned.
     */
    private boolean addAdToView(View adView) {
        if (flContent == null) {
            if (nativeAdListener != null) nativeAdListener.onAdFailed();
            return false;
        }
        // Earlier content, such as a previous ad, is removed so the container holds only this ad.
        flContent.removeAllViews();
        flContent.addView(adView);
        return true;
    }


    public abstract View getAdView();


    /**
     * onAdFailed can come from a load error, a null ad view or a missing container.
     */
    public interface NativeAdListener {

        void onAdLoaded();

        void onAdShown();

        void onAdFailed();
    }

}
