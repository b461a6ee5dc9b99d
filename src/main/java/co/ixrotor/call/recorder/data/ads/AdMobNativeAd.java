/*
 * Loads a native ad through the Google Mobile Ads AdLoader, accepting either an app-install ad or
 * a content ad, and builds the matching view for the container. The constructor prepares one
 * builder that sends both ad kinds to this object's load callbacks and sends failures to the
 * listener, and each loadAd builds a new AdLoader from it. A loaded ad is stored in nativeAd and
 * the listener gets onAdLoaded. NativeAd.showAd then calls getAdView, which inflates the layout
 * for whichever kind arrived.
 */
package co.ixrotor.call.recorder.data.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.ixrotor.call.recorder.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdMobNativeAd extends NativeAd implements NativeAppInstallAd.OnAppInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener {

    /**
     * Kept so that every loadAd call can build a new loader with the same callbacks.
     */
    private AdLoader.Builder builder;
    /**
     * Null until a load callback fires; a later load replaces the earlier ad.
     */
    private com.google.android.gms.ads.formats.NativeAd nativeAd;

    public AdMobNativeAd(String adId, Context context, FrameLayout flContent, NativeAdListener nativeAdListener) {
        super(adId, context, flContent, nativeAdListener);
        builder = new AdLoader.Builder(context, adId);
        builder.forContentAd(this);
        builder.forAppInstallAd(this);
        // The error code goes only to the log. The listener gets a plain failure, which
        // NativeAdsManager treats as the end of this network.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.v(TAG, "onAdFailedToLoad - " + errorCode);
                if (nativeAdListener != null) nativeAdListener.onAdFailed();
            }
        });
    }

    @Override
    public void loadAd() {
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public View getAdView() {
        // Returns null before any ad has loaded, and showAd reports that as a failure. A loaded ad
        // of any other subtype also gives null.
        if (nativeAd == null) return null;
        View view = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            view = populateAppInstallAdView((NativeAppInstallAd) nativeAd);
        } else if (nativeAd instanceof NativeContentAd) {
            view = populateContentAdView((NativeContentAd) nativeAd);
        }
        return view;
    }


    /**
     * Inflated against flContent without attaching, so layout params come from the container while
     * showAd does the adding. Each asset view is registered with the NativeAppInstallAdView before
     * its content is set, so the SDK can link those views to the ad.
     */
    private View populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) li.inflate(
                R.layout.view_ad_app_install, flContent, false);
        appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
        appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
        appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
        appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
        appInstallAdView.setStarRatingView(appInstallAdView.findViewById(R.id.appinstall_stars));

        ((TextView) appInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) appInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) appInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) appInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // The main image view is registered even when the ad has no images, and in that case it
        // stays empty.
        ImageView ivImage = appInstallAdView.findViewById(R.id.appinstall_image);
        appInstallAdView.setImageView(ivImage);
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images != null && !images.isEmpty()) {
            ivImage.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE, so the rating bar still takes its space in the layout when
        // there is no rating.
        if (nativeAppInstallAd.getStarRating() == null) {
            appInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) appInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            appInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        appInstallAdView.setNativeAd(nativeAppInstallAd);
        return appInstallAdView;
    }


    /**
     * Follows the app-install flow, with a large image in place of the icon and with no star
     * rating.
     */
    private View populateContentAdView(NativeContentAd nativeContentAd) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeContentAdView contentAdView = (NativeContentAdView) li.inflate(
                R.layout.view_ad_content, flContent, false);
        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));


        ((TextView) contentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown.
        if (images.size() > 0) {
            ImageView contentAdImage = (ImageView) contentAdView.getImageView();
            contentAdImage.setImageDrawable(images.get(0).getDrawable());
        }

        contentAdView.setNativeAd(nativeContentAd);
        return contentAdView;
    }

    /**
     * The ad is stored before the listener is notified, because NativeAdsManager answers
     * onAdLoaded with showAd, which reads nativeAd at once.
     */
    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        this.nativeAd = nativeAppInstallAd;
        if (nativeAdListener != null) nativeAdListener.onAdLoaded();
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        this.nativeAd = nativeContentAd;
        if (nativeAdListener != null) nativeAdListener.onAdLoaded();
    }

}
