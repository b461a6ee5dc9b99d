/*
 * Renders one zoom level of a precomputed SoundModel and converts between pixel columns, seconds,
 * milliseconds and frames for the screen that owns it. setSoundFile must come first; until then
 * drawing only calls waveformDraw and the conversions use one pixel per second. The listener feeds
 * in the selection and scroll offset through setParameters and the cursor through setPlayback. It
 * also calls zoomIn or zoomOut, which rescales all of that state around the view's centre. The
 * scale and gesture detectors see every touch before the plain touch reports are made.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.features.editor.models.SoundModel;

/**
 * Draws one zoom level of a SoundModel as a vertical line per pixel column, with the selection,
 * its borders, a second grid and the playback cursor. Columns are waveform coordinates: the first
 * getFakePixels() columns of a level are padding (values of -1, drawn empty), and offset is the
 * column shown at the left edge. Touches, flings and pinches are only reported to the listener,
 * which moves the selection and calls zoomIn/zoomOut itself.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd(float x);

        void waveformFling(float x);

        /**
         * Called after every draw.
         */
        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    // A pinch must change its span by this many pixels to zoom one level.
    private static final int SCALE_STEP = 40;
    // Grid intervals in seconds; the first at least MIN_GRID_PIXELS wide is used.
    private static final int[] GRID_SECONDS = {1, 5, 15, 30, 60, 300, 900, 3600};
    private static final int MIN_GRID_PIXELS = 48;

    private final Paint linePaint = new Paint();
    private final Paint selectedLinePaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    private WaveformListener listener;
    private SoundModel soundModel;
    /**
     * Index into the SoundModel per-level arrays: zoomIn moves it toward 0 and zoomOut toward
     * getNumZoomLevels() - 1.
     */
    private int zoomLevel;
    /**
     * Selection and offset are columns of the current level, padding included; the selection is
     * half-open, [selectionStart, selectionEnd).
     */
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    private int playbackPos = -1;
    /**
     * Span at the last zoom step, so each further step needs another SCALE_STEP change from there,
     * not from the start of the pinch.
     */
    private float scaleSpan;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Border and cursor strokes are 2 dp wide on every screen density.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(ContextCompat.getColor(context, R.color.offBack));
        selectedLinePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        selectionPaint.setColor(ContextCompat.getColor(context, R.color.selected));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        borderPaint.setStrokeWidth(2 * density);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        playbackPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        playbackPaint.setStrokeWidth(2 * density);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.waveformFling(velocityX);
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Only the horizontal distance between fingers counts; abs keeps it
                        // non-negative.
                        scaleSpan = Math.abs(detector.getCurrentSpanX());
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float span = Math.abs(detector.getCurrentSpanX());
                        // Example: a pinch that begins at 200 px zooms in once it passes 240 px,
                        // say at 245. The baseline becomes 245, so the next zoom in needs more
                        // than 285 px, and a zoom out needs less than 205 px.
                        if (listener != null && span - scaleSpan > SCALE_STEP) {
                            listener.waveformZoomIn();
                            scaleSpan = span;
                        } else if (listener != null && scaleSpan - span > SCALE_STEP) {
                            listener.waveformZoomOut();
                            scaleSpan = span;
                        }
                        return true;
                    }
                });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * A fling ends the touch without waveformTouchEnd, and moves during a pinch are not reported.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // Even without a listener the event is consumed, so both detectors keep receiving the
        // whole gesture.
        if (gestureDetector.onTouchEvent(event) || listener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleGestureDetector.isInProgress()) {
                    listener.waveformTouchMove(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd(event.getX());
                break;
        }
        return true;
    }

    public void setSoundFile(SoundModel soundModel) {
        this.soundModel = soundModel;
        // Selection, scroll and cursor are reset; the listener sets real values afterwards through
        // setParameters and setPlayback.
        zoomLevel = soundModel.getStartZoomLevel();
        selectionStart = 0;
        selectionEnd = 0;
        offset = 0;
        playbackPos = -1;
        invalidate();
    }

    public boolean hasSoundFile() {
        return soundModel != null;
    }

    /**
     * One past the last column of the current level, padding included.
     */
    public int maxPos() {
        return soundModel == null ? 0 : soundModel.getLenByZoomLevel()[zoomLevel];
    }

    /**
     * The first column holding audio.
     */
    public int minPos() {
        return getFakePixels();
    }

    public int getFakePixels() {
        return soundModel == null ? 0 : soundModel.getFakeByZoomLevel()[zoomLevel];
    }

    public double pixelsToSeconds(int pixels) {
        // With no model this returns the pixels unchanged, since pixelsPerSecond is then 1.
        return pixels / pixelsPerSecond();
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel. Example:
        // zoom factor 1, rate 44100 and 1024 samples per frame give about 43.07 px/s, so 1 s
        // becomes 43 px.
        return (int) (seconds * pixelsPerSecond() + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        // At the same 43.07 px/s, 1500 ms gives 64.6 + 0.5, which becomes 65.
        return (int) (msecs * pixelsPerSecond() / 1000.0 + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 / pixelsPerSecond() + 0.5);
    }

    /**
     * Frames of the sound file; the same at every zoom level.
     */
    public int secondsToFrames(double seconds) {
        if (soundModel == null) {
            return 0;
        }
        // Example: 2 s at 44100 Hz with 1024 samples per frame is 86.1 + 0.5, which becomes 86
        // frames.
        return (int) (seconds * soundModel.getSampleRate() / soundModel.getSamplesPerFrame() + 0.5);
    }

    private double pixelsPerSecond() {
        if (soundModel == null) {
            return 1;
        }
        // Frames per second times the level's zoom factor, so a factor of 2 gives two columns per
        // frame.
        return soundModel.getZoomFactorByZoomLevel()[zoomLevel] * soundModel.getSampleRate()
                / soundModel.getSamplesPerFrame();
    }

    /**
     * Values are neither clamped nor redrawn here; the caller invalidates when needed.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Column of the playback cursor; -1 hides it.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
        invalidate();
    }

    public boolean canZoomIn() {
        return soundModel != null && zoomLevel > 0;
    }

    public boolean canZoomOut() {
        return soundModel != null && zoomLevel < soundModel.getNumZoomLevels() - 1;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    /**
     * Rescales the selection, the cursor and the offset to the new level, keeping the audio time
     * at the view's centre in place.
     */
    private void setZoomLevel(int level) {
        // Read before zoomLevel changes, because getFakePixels follows the current level; rescale
        // strips the old padding and adds the new.
        int oldFake = getFakePixels();
        double ratio = soundModel.getZoomFactorByZoomLevel()[level]
                / soundModel.getZoomFactorByZoomLevel()[zoomLevel];
        // Measured width is 0 before layout, in which case the left edge is kept in place instead
        // of the centre.
        int halfWidth = getMeasuredWidth() / 2;
        zoomLevel = level;
        selectionStart = trap(rescale(selectionStart, oldFake, ratio));
        selectionEnd = trap(rescale(selectionEnd, oldFake, ratio));
        // The cursor is rescaled but not clamped, and a hidden cursor (-1) stays hidden.
        if (playbackPos >= 0) {
            playbackPos = rescale(playbackPos, oldFake, ratio);
        }
        // Example: half width 200, offset 300, old padding 50, new padding 100 and ratio 2. The
        // centre column 500 maps to (450 × 2) + 100 = 1000, so the offset becomes 800.
        offset = rescale(offset + halfWidth, oldFake, ratio) - halfWidth;
        if (offset + halfWidth > maxPos()) {
            offset = maxPos() - halfWidth;
        }
        // Applied after the upper clamp, so on a level shorter than half the view the offset ends
        // at 0.
        if (offset < 0) {
            offset = 0;
        }
        invalidate();
    }

    private int rescale(int pos, int oldFake, double ratio) {
        // Math.round is applied before the cast, so columns round to the nearest one rather than
        // toward zero.
        return (int) Math.round((pos - oldFake) * ratio) + getFakePixels();
    }

    private int trap(int pos) {
        // Keeps a position within the audio columns, from minPos() to maxPos().
        return Math.max(minPos(), Math.min(maxPos(), pos));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundModel != null) {
            drawWaveform(canvas);
        }
        if (listener != null) {
            listener.waveformDraw();
        }
    }

    private void drawWaveform(Canvas canvas) {
        double[] values = soundModel.getValuesByZoomLevel()[zoomLevel];
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        int fake = getFakePixels();
        // Stops at whichever comes first, the view's width or the last column of this level.
        int end = Math.min(width, values.length - offset);

        // Drawn first so the waveform and grid lie on top; coordinates are relative to the view
        // and may fall outside it.
        canvas.drawRect(selectionStart - offset, 0, selectionEnd - offset, height, selectionPaint);

        int gridPixels = 0;
        // The first interval reaching 48 px wins; if none does, the 3600 s width is kept. With
        // 43.07 px/s, 1 s gives 43 px, so 5 s (215 px) is used.
        for (int seconds : GRID_SECONDS) {
            gridPixels = secondsToPixels(seconds);
            if (gridPixels >= MIN_GRID_PIXELS) {
                break;
            }
        }
        // Starting at fake - offset skips the padding columns entirely.
        for (int x = Math.max(0, fake - offset); x < end; x++) {
            int column = offset + x;
            // Grid phase is measured from the first audio column, so a line falls on time 0. The >
            // 0 test avoids a modulo by zero when 3600 s rounds to 0 px.
            if (gridPixels > 0 && (column - fake) % gridPixels == 0) {
                canvas.drawLine(x, 0, x, height, gridPaint);
            }
            // Example: height 101 gives centre 50; a value of 0.5 gives half 24, and the line runs
            // from 26 to 75.
            int half = (int) (values[column] * (center - 1));
            Paint paint = column >= selectionStart && column < selectionEnd ? selectedLinePaint : linePaint;
            canvas.drawLine(x, center - half, x, center + 1 + half, paint);
        }

        // Borders are drawn after the waveform so they stay visible over selected lines.
        canvas.drawLine(selectionStart - offset, 0, selectionStart - offset, height, borderPaint);
        canvas.drawLine(selectionEnd - offset, 0, selectionEnd - offset, height, borderPaint);
        if (playbackPos >= 0) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
        }
    }
}
