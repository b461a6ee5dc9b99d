// Stand-in for Facebook Audience Network 4.x AdChoicesView: an empty view of the small fixed size
// the real AdChoices icon takes, so the ad's headline and text keep their room beside it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    private static final int SIDE_DP = 16;

    /**
     * Both arguments are ignored; the real view shows the ad's clickable AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.round(SIDE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(side, side);
    }
}
