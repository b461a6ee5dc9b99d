// Stand-in for Facebook Audience Network 4.x NativeAd: no ad service; loadAd delivers a plain
// placeholder ad on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    private AdListener listener;
    private String title;
    private String socialContext;
    private String body;
    private String callToAction;
    private Image icon;

    /**
     * Both arguments are ignored.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            title = "Sponsored";
            socialContext = "";
            body = "Ads are not served in this build.";
            callToAction = "Open";
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0xFF607D8B);
            drawable.setSize(96, 96);
            icon = new Image(drawable);
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    /** Clicks on the given views are reported to the listener. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // The container view is ignored and onLoggingImpression is never called, unlike the real
        // SDK, which reports an impression once the ad is shown.
        for (View v : clickableViews) {
            v.setOnClickListener(clicked -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // The drawable is set at once on the calling thread; the real method fetches the image
        // from its URL.
        if (image != null) imageView.setImageDrawable(image.drawable);
    }

    public static class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
