// Stand-in for the unserved CircularProgressbar library: a background ring with a foreground arc for 0..100.
package com.jackandphantom.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircleProgressbar extends View {
    private static final long ANIMATION_DURATION = 1500;

    public interface OnProgressbarChangeListener {
        void onProgressChanged(CircleProgressbar progressbar, float progress, boolean isFromUser);

        void onStartTracking(CircleProgressbar progressbar);

        void onStopTracking(CircleProgressbar progressbar);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnProgressbarChangeListener listener;
    private ValueAnimator animator;
    private float progress;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    /**
     * Styling attributes in attrs reach only View; the library reads its colours and widths from
     * them, while this stub always starts grey and blue with a 5 dp ring.
     */
    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.BLUE);
        setForegroundProgressWidth(5);
    }

    public void setOnProgressbarChangeListener(OnProgressbarChangeListener listener) {
        this.listener = listener;
    }

    /** Width in dp; the background ring takes the same width. */
    public void setForegroundProgressWidth(int width) {
        float px = width * getResources().getDisplayMetrics().density;
        foregroundPaint.setStrokeWidth(px);
        backgroundPaint.setStrokeWidth(px);
        invalidate();
    }

    public void setForegroundProgressColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        if (animator != null) animator.cancel();
        updateProgress(progress);
    }

    /** Animates from the current progress, reporting each step to the listener. */
    public void setProgressWithAnimation(float progress) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> updateProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    private void updateProgress(float value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
        // isFromUser is always false and the tracking callbacks never fire, as this stub takes no
        // touch input, unlike the library.
        if (listener != null) listener.onProgressChanged(this, progress, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = foregroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        canvas.drawArc(oval, -90, 360 * progress / 100, false, foregroundPaint);
    }
}
