/*
 * Applies one visibility value to a list of views at once, and polls a fragment until it is
 * visible before running a callback.
 */
package co.ixrotor.call.recorder.utils;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import java.util.List;

public class ViewUtils {

    private static final ButterKnife.Setter<View, Integer> VISIBILITY = (view, value, index) -> view.setVisibility(value);

    public static void setVisibility(List<View> views, int visibility) {
        ButterKnife.apply(views, VISIBILITY, visibility);
    }

    public interface OnVisibleListener {
        void onVisible();
    }

    public static void waitVisibilityFor(final Fragment fragment, final OnVisibleListener listener) {
        // Polls every 32 ms on a Handler bound to the calling thread's Looper; if the fragment
        // never becomes visible, polling goes on indefinitely.
        final int DELAY = 32;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.isVisible()) {
                    // Once visible, onVisible runs one further 32 ms later and pending poll posts
                    // are removed.
                    handler.postDelayed(listener::onVisible, DELAY);
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, DELAY);
                }
            }
        }, 0);
    }
}
