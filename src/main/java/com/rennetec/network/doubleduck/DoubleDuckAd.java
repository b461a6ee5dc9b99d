/*
 * A NetworkAd that succeeds synchronously inside load and, on show, builds its dialog views in
 * code on the UI thread of the tracked activity. Every way the dialog goes away, the Close button
 * or the back key, passes through the dismiss listener, so onAdClosed fires once per shown dialog.
 */
package com.rennetec.network.doubleduck;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennetec.network.NetworkAd;

/**
 * The DoubleDuck house ad. It has nothing to fetch, so it loads at once, and it shows as a plain
 * full-screen dialog ("Ad" and a Close button) that starts nothing outside the app.
 */
public class DoubleDuckAd extends NetworkAd {
    /**
     * Affects only the text that toString gives.
     */
    private boolean fromCache = false;

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public void load(Bundle extras) {
        // Reported before load returns, so the waterfall's onAdLoaded runs inside the same
        // main-thread task.
        listener.onAdLoaded(this);
    }

    @Override
    public void show() {
        final Activity activity = getResumedActivity();
        if (activity == null) {
            // No screen to show over: the ad counts as closed so the caller moves on.
            listener.onAdClosed(this);
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so the dialog may appear after show returns.
        activity.runOnUiThread(() -> {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(0xFF1565C0);
            layout.setOnClickListener(v -> listener.onAdClicked(this));
            TextView text = new TextView(activity);
            text.setText("Ad");
            text.setTextColor(Color.WHITE);
            text.setTextSize(48);
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            layout.addView(text);
            layout.addView(close);
            dialog.setContentView(layout);
            dialog.setOnDismissListener(d -> listener.onAdClosed(this));
            dialog.show();
            // Reported only once the dialog is on screen; a tap on the layout outside the Close
            // button reports a click.
            listener.onAdOpened(this);
        });
    }

    @Override
    public String toString() {
        return fromCache ? "doubleduck (cached)" : "doubleduck";
    }
}
