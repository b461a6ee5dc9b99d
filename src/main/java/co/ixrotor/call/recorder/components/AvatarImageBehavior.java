/*
 * Ties a circular avatar's size and position to the vertical position of a Toolbar inside a
 * CoordinatorLayout. Each time the toolbar moves, maybeInitProperties first captures the start
 * geometry, retrying on a Handler every 64 ms until the views have real sizes. Only after that
 * does changeParams run. It scales the avatar between minSize and maxSize in proportion to the
 * toolbar's Y and moves it vertically in a straight line. Horizontally it follows a quadratic
 * curve toward the end X up to a threshold and stays centred above it. In right-to-left layouts
 * the end X is mirrored against the screen width.
 */
package co.ixrotor.call.recorder.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.utils.DirectionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import timber.log.Timber;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {
    private final int screenWidth;
    /**
     * Fraction of the path above which the avatar stays horizontally centred instead of following
     * the curve toward the end X.
     */
    private static final double PERCENT_TO_CHANGE_BEHAVIOR = .8;
    private float contentHeight;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float diffY;
    private float diffX;
    private int minSize;
    private int maxSize;
    /**
     * Minimum change in toolbar Y, in pixels, before the avatar is recomputed; smaller moves are
     * ignored to avoid a layout pass on every pixel.
     */
    private final int STEP;
    /**
     * Each instance's own max minus min.
     */
    private int DIFF_SIZE;
    /**
     * Milliseconds between retries of maybeInitProperties while the views still report zero
     * geometry.
     */
    private static final int DELAY_RECHECK = 64;

    private boolean firstCheck = true;
    private float startPath;
    private float prevY;
    private float diffPath;

    private Handler handler = new Handler();
    private boolean needRecheck;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            minSize = (int) a.getDimension(R.styleable.AvatarImageBehavior_min_behavior_size, 0);
            maxSize = (int) a.getDimension(R.styleable.AvatarImageBehavior_max_behavior_size, 0);
            endY = a.getDimension(R.styleable.AvatarImageBehavior_end_y, 0);
            endX = a.getDimension(R.styleable.AvatarImageBehavior_end_x, 0);
            a.recycle();
        }

        Resources res = context.getResources();
        screenWidth = res.getDisplayMetrics().widthPixels;
        // Computed after the attributes are read; with no attributes min and max stay 0, so every
        // computed size is 0.
        DIFF_SIZE = maxSize - minSize;
        STEP = (int) res.getDimension(R.dimen.behavior_step);
        contentHeight = (int) res.getDimension(R.dimen.content_height);

        // Mirrors the end point for right-to-left, e.g. screen 1080 and end_x 48 give 1032;
        // getEndX later subtracts the avatar width so its right edge lands there.
        if (isRtl())
            endX = screenWidth - endX;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        maybeInitProperties(child, dependency);
        changeParams(child, dependency);
        return true;
    }

    private void changeParams(CircleImageView child, View dependency) {
        if (needRecheck)
            return;

        // Compares against the last applied Y, which is reset to 0 when initialisation completes.
        if (Math.abs(dependency.getY() - prevY) < STEP)
            return;
        prevY = dependency.getY();

        // diffPath equals the toolbar's first Y, so the fully expanded toolbar gives 1 and Y 0
        // gives 0; e.g. start 600 and current 300 give 0.5, and with sizes 40 and 120 the avatar
        // becomes 80.
        float percentage = dependency.getY() / diffPath;
        int size = (int) (minSize + DIFF_SIZE * percentage);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.width = size;
        lp.height = size;
        child.setLayoutParams(lp);

        // e.g. percentage 0.4 gives x 0.5, squared 0.25, so the avatar sits a quarter of the way
        // from the end X toward the centred X.
        if (percentage <= PERCENT_TO_CHANGE_BEHAVIOR) {
            double x = (percentage / PERCENT_TO_CHANGE_BEHAVIOR);
            float endX = getEndX(child);
            child.setX((int) (endX + getDiffX(child, dependency, endX) * Math.pow(x, 2)));
        } else {
            child.setX(getStartX(child, dependency));
        }

        // Linear in percentage: endY at 0 and endY plus diffY, which is startY, at 1.
        child.setY(endY + (diffY * percentage));
        Timber.i("BEHAVIOR/ %s %s %s %s %s",
                dependency.getY(), percentage, diffPath, startPath, size);
    }

    private float getDiffX(CircleImageView child, View dependency, float endX) {
        return getStartX(child, dependency) - endX;
    }

    private float getEndX(CircleImageView child) {
        return isRtl() ? (endX - child.getWidth()) : endX;
    }

    private float getStartX(CircleImageView child, View dependency) {
        // Both widths are ints, so an odd difference rounds down before the result becomes a
        // float.
        return (dependency.getWidth() - child.getWidth()) / 2;
    }

    private void maybeInitProperties(final CircleImageView child, final View dependency) {
        // Runs on the first callback and again on every call while a retry is pending.
        if (!firstCheck && !needRecheck)
            return;
        firstCheck = false;

        // Each value is captured only while still zero and kept once set, so retries fill in only
        // what layout had not yet provided.
        if (startPath == 0) {
            startPath = dependency.getY();
        }
        if (startY == 0) {
            // The avatar's starting Y lies contentHeight above the toolbar's first position.
            startY = dependency.getY() - contentHeight;
        }
        if (startX == 0) {
            startX = (dependency.getWidth() - child.getWidth()) / 2;
        }
        if (diffX <= 0 && startX > 0 && endX >= 0) {
            diffX = startX - endX;
        }
        if (diffY <= 0 && startY > 0) {
            diffY = startY - endY;
        }
        if (diffPath <= 0 && startPath > 0) {
            diffPath = startPath;
        }

        // A zero value here means a view has not been laid out yet. Every value must be non-zero
        // before changeParams will run; the end point may be 0, the top or left edge.
        needRecheck = startY == 0
                || startPath == 0
                || diffPath == 0
                || startX == 0
                || diffX == 0
                || diffY <= 0;

        // While this holds, changeParams returns at once, so the avatar is not moved until the
        // retry finds every value set.
        if (needRecheck) {
            handler.postDelayed(() -> maybeInitProperties(child, dependency), DELAY_RECHECK);
        } else {
            // Clearing prevY lets the first real pass compare the toolbar Y against 0; the avatar
            // is made visible only after this first positioning.
            prevY = 0;
            changeParams(child, dependency);
            child.setVisibility(View.VISIBLE);
        }
    }

    private boolean isRtl() {
        // Before API 17 this always reports left-to-right, whatever DirectionUtils would say.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && DirectionUtils.isRtl();
    }
}
