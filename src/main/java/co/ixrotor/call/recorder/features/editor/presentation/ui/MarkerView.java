/*
 * Turns touch, focus, draw and key events on a focusable image into MarkerListener callbacks, and
 * leaves every position calculation to the listener. A press requests focus first, so markerFocus
 * can fire before markerTouchStart when focus was elsewhere. Each later move reports the raw
 * screen x, so positions stay comparable even while the listener moves the marker under the
 * finger. Keys are consumed only while a listener is set, and every key release is reported, not
 * only the keys consumed on press.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A selection marker of the editor. It reports drags with the raw screen x (the marker itself
 * moves while dragged), focus, and D-pad left/right presses with a step that grows while the key
 * repeats. Nothing is reported until a listener is set.
 */
public class MarkerView extends AppCompatImageView {

    public interface MarkerListener {
        void markerTouchStart(MarkerView marker, float pos);

        void markerTouchMove(MarkerView marker, float pos);

        void markerTouchEnd(MarkerView marker);

        void markerFocus(MarkerView marker);

        void markerLeft(MarkerView marker, int velocity);

        void markerRight(MarkerView marker, int velocity);

        void markerEnter(MarkerView marker);

        void markerKeyUp();

        void markerDraw();
    }

    // Pixels moved by one key press; four repeats add one more, up to this many.
    private static final int MAX_KEY_STEP = 20;

    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without focus the view would receive neither D-pad key events nor onFocusChanged calls.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a listener set, every event is consumed; returning true for ACTION_DOWN is what
        // makes the later MOVE and UP events of the gesture arrive here.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                listener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            // A cancel, for example when a parent takes over the gesture, also ends the drag, so
            // the listener is never left waiting for an UP.
            case MotionEvent.ACTION_CANCEL:
                listener.markerTouchEnd(this);
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && listener != null) {
            listener.markerFocus(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            // Runs after the image is drawn, on every redraw.
            listener.markerDraw();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null) {
            // Worked steps: repeat counts 0 to 3 give 1, 4 to 7 give 2, 8 gives 3, and from 76 on
            // the cap of 20 applies.
            int velocity = Math.min(1 + event.getRepeatCount() / 4, MAX_KEY_STEP);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.markerLeft(this, velocity);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.markerRight(this, velocity);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    listener.markerEnter(this);
                    return true;
            }
        }
        // Other keys, and all keys while no listener is set, go to the default handling, which
        // includes focus movement.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (listener != null) {
            // Reported for every key, including ones onKeyDown passed on.
            listener.markerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
