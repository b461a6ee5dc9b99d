/*
 * Shows one native ad by trying the networks in a fixed order, Facebook first and then AdMob. The
 * manager is the listener for both ads: a successful load shows that ad, and a successful show is
 * passed up. A failure moves currentAdPosition forward and loads the next ad, and only a failure
 * of the last one reaches the AdsManagerListener.
 */
package co.ixrotor.call.recorder.data.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager implements NativeAd.NativeAdListener {

    /**
     * These indexes also set the order of the list built in initAdsList.
     */
    private static final int FB_NATIVE_AD_POSITION = 0;
    private static final int ADMOB_NATIVE_AD_POSITION = 1;

    private Activity activity;
    private FrameLayout flContent;
    private List<NativeAd> nativeAds;
    /**
     * Not reset after a failure, so a second loadAndShowAd starts from the network reached last
     * time.
     */
    private int currentAdPosition = 0;
    private AdsManagerListener adsManagerListener;

    public NativeAdsManager(Activity activity, FrameLayout flContent, AdsManagerListener adsManagerListener) {
        this.activity = activity;
        this.flContent = flContent;
        this.adsManagerListener = adsManagerListener;
        currentAdPosition = FB_NATIVE_AD_POSITION;
        initAdsList();
    }

    private void initAdsList() {
        nativeAds = new ArrayList<>();
        NativeAd facebookNativeAd = new FacebookNativeAd(NativeAd.FACEBOOK_PLACEMENT_ID, activity, flContent, this);
        NativeAd admobNativeAd = new AdMobNativeAd(NativeAd.ADMOB_AD_UNIT_ID, activity, flContent, this);
        nativeAds.add(FB_NATIVE_AD_POSITION, facebookNativeAd);
        nativeAds.add(ADMOB_NATIVE_AD_POSITION, admobNativeAd);
    }


    public void loadAndShowAd() {
        nativeAds.get(currentAdPosition).loadAd();
    }

    @Override
    public void onAdShown() {
        if (adsManagerListener != null) adsManagerListener.onAdShown();
    }

    @Override
    public void onAdLoaded() {
        // Shows the ad at the current position, which is the one whose load succeeded.
        nativeAds.get(currentAdPosition).showAd();
    }

    @Override
    public void onAdFailed() {
        // With two ads, a Facebook failure moves to index 1 and loads AdMob. An AdMob failure then
        // sits at size - 1 and is reported upward.
        if (currentAdPosition == nativeAds.size() - 1) {
            if (adsManagerListener != null) adsManagerListener.onAdFailed();
        } else {
            currentAdPosition++;
            nativeAds.get(currentAdPosition).loadAd();
        }
    }


    public interface AdsManagerListener {

        void onAdShown();

        void onAdFailed();

    }
}
