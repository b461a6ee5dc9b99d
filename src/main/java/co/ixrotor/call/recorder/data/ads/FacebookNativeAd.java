/*
 * Wraps an Audience Network native ad for the NativeAd flow. The constructor creates the ad and
 * sets this object as its listener, loadAd starts the request, and the load and error callbacks
 * are passed on to the NativeAdListener. getAdView inflates a layout and fills the title, social
 * context, body and button text. It then hands the media view and the icon to the SDK, adds an
 * AdChoices view and registers the container for interaction.
 */
package co.ixrotor.call.recorder.data.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ixrotor.call.recorder.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAd extends NativeAd implements AdListener {

    private com.facebook.ads.NativeAd nativeAd;

    public FacebookNativeAd(String adId, Context context, FrameLayout flContent, NativeAdListener listener) {
        super(adId, context, flContent, listener);
        nativeAd = new com.facebook.ads.NativeAd(context, adId);
        nativeAd.setAdListener(this);
    }

    @Override
    public void loadAd() {
        nativeAd.loadAd();
    }

    @Override
    public View getAdView() {
        // A new view is inflated on every call. It is inflated against flContent without
        // attaching, and showAd adds it.
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout adView = (LinearLayout) li.inflate(
                R.layout.view_fb_native_ad, flContent, false);

        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Download and display the ad icon.
        com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        nativeAdMedia.setNativeAd(nativeAd);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is built here and added to its container on each inflation.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // flContent is passed as the tracked view rather than the inflated layout, and only the
        // title and the button are listed as clickable.
        nativeAd.registerViewForInteraction(flContent, clickableViews);
        return adView;
    }


    @Override
    public void onError(Ad ad, AdError error) {
        Log.v(TAG, "onFacebookError - " + error.getErrorMessage() + ", code - " + error.getErrorCode());
        if (nativeAdListener != null) nativeAdListener.onAdFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeAdListener != null) nativeAdListener.onAdLoaded();
    }

    /**
     * Clicks and impressions have no matching NativeAdListener callback, so nothing is forwarded
     * for them.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


}
