// Stand-in for Facebook Audience Network 4.x MediaView: an empty view holding the ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    private NativeAd nativeAd;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // The ad is only kept and nothing is drawn, whereas the real view shows the ad's image or
        // video.
        this.nativeAd = nativeAd;
    }
}
