// Stand-in for the unserved mini equalizer library: three bars that bounce while animating.
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {
    private static final int BARS = 3;
    private static final float REST_LEVEL = 0.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;
    private boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the theme's colorAccent here, while the library reads its own foregroundColor
        // layout attribute.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
    }

    public void animateBars() {
        if (animating) return;
        animating = true;
        animator = ValueAnimator.ofFloat(0, (float) (2 * Math.PI));
        // Fixed here, while the library reads the duration from its animDuration attribute.
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopBars() {
        animating = false;
        if (animator != null) animator.cancel();
        animator = null;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBars();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        int h = getHeight();
        for (int i = 0; i < BARS; i++) {
            // Each bar runs at its own speed and offset; at rest all stand at the same level.
            float level = animating ? 0.15f + 0.85f * Math.abs((float) Math.sin(phase * (i + 1) + i)) : REST_LEVEL;
            canvas.drawRect(i * slot + slot * 0.15f, h * (1 - level), (i + 1) * slot - slot * 0.15f, h, paint);
        }
    }
}
