/*
 * Screen for trimming one audio file: it draws a waveform with a start and an end marker, lets the
 * user move the selection by dragging, flinging, arrow keys, plus/minus buttons or typed seconds,
 * and plays or saves the chosen range. All positions are waveform pixels kept in shared fields
 * (startPos, endPos, offset, offsetGoal, flingVelocity), and every input handler changes them and
 * then calls updateUI. updateUI advances playback and the animated scroll, then redraws the
 * waveform and places the markers. onCreateView must run first: it binds views, starts preparing
 * the MediaPlayer on a background thread and starts a 100 ms timer that copies positions into the
 * text fields. The pixel range and the first selection only exist once the presenter calls
 * initializeSoundModel.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.editor.models.InfoModel;
import co.ixrotor.call.recorder.features.editor.models.SoundModel;
import co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter;
import co.ixrotor.call.recorder.features.editor.presentation.view.EditorView;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.braunster.tutorialview.ShowCaseInstance;
import com.braunster.tutorialview.ShowCaseUtils;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class EditorFragment extends BaseFragment implements EditorView,
        BackButtonListener, MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Bundle key for the AudioItem; newInstance writes it, and providePresenter and getFilename
     * read it.
     */
    private static final String FILE_KEY = "file_key";
    /**
     * A waveform touch shorter than this many milliseconds counts as a tap, which plays or seeks
     * instead of only scrolling.
     */
    private static final int TIME_FOR_TOUCH = 300;
    /**
     * In seconds for the plus/minus buttons, and as a fraction (10 %) of the play range for
     * prev/next jumps.
     */
    private static final double DEFAULT_ITERATION = 0.1;

    @InjectPresenter EditorPresenter presenter;

    @BindView(R.id.waveform) WaveformView waveformView;
    @BindView(R.id.play) ImageView playButton;
    @BindView(R.id.zoom_out) ImageView zoomOut;
    @BindView(R.id.zoom_in) ImageView zoomIn;
    @BindView(R.id.starttext_sec) TextView startSec;
    @BindView(R.id.endtext_sec) TextView endSec;
    @BindView(R.id.starttext) AppCompatEditText startText;
    @BindView(R.id.endtext) AppCompatEditText endText;
    @BindView(R.id.duration_sec) TextView durationSec;
    @BindView(R.id.total_time) TextView selectedLength;
    @BindView(R.id.startmarker) MarkerView startMarker;
    @BindView(R.id.endmarker) MarkerView endMarker;
    @BindView(R.id.title_audio) TextView titleAudio;

    @BindDrawable(R.drawable.ic_zoom_in) Drawable zoomInOn;
    @BindDrawable(R.drawable.ic_zoom_in_gray) Drawable zoomInOff;
    @BindDrawable(R.drawable.ic_zoom_out) Drawable zoomOutOn;
    @BindDrawable(R.drawable.ic_zoom_out_gray) Drawable zoomOutOff;

    /**
     * Holds the text-refresh timer so onDestroyView can stop it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Unbinder unbinder;
    /**
     * Prepared by a background thread and set and read on the main thread. It stays null until
     * prepare() has succeeded.
     */
    private volatile MediaPlayer player;
    private boolean isPlaying;
    /**
     * Measured waveform width in pixels, refreshed on each waveformDraw; half of it is used to
     * centre a position in the view.
     */
    private int width;
    /**
     * Pixel of the waveform shown at the left edge; offsetGoal is the value it eases toward one
     * step per updateUI.
     */
    private int offset;
    private int offsetGoal;
    /**
     * Pixels per call scaled by 1/30; recomputeOffset brings it down by 80 each call until it
     * reaches zero.
     */
    private int flingVelocity;
    /**
     * Play limits in player milliseconds, with getFakePixels() already taken out, unlike the pixel
     * positions.
     */
    private int playEndTime;
    private int playStartTime;
    /**
     * -1 makes updateTextIfNeeded rewrite the field on its next tick.
     */
    private int lastDisplayedStartPos = -1;
    private int lastDisplayedEndPos = -1;
    /**
     * Selection bounds in pixels, stored with getFakePixels() added; conversions to seconds or
     * milliseconds subtract it first.
     */
    private int startPos;
    private int endPos;
    private int maxPos;
    private int minPos;
    /**
     * True when the current waveform touch began inside the selection, so moving drags both
     * markers instead of scrolling.
     */
    private boolean mTouchDragArea;
    private boolean touchDragging;
    private float touchStart;
    private int touchInitialStartPos;
    private int touchInitialEndPos;
    private int touchInitialOffset;
    private long waveformTouchStartMsec;
    private int markerWidth;
    private int markerHeight;
    private int borderWidth;
    private int mMarkerLeftInset;
    private int mMarkerRightInset;
    /**
     * Set while a marker arrow key is held; waveformDraw then stops easing the offset until
     * markerKeyUp.
     */
    private boolean mKeyDown;

    /**
     * The file reaches the presenter and the player only through these arguments.
     */
    public static EditorFragment newInstance(AudioItem file) {
        EditorFragment fragment = new EditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FILE_KEY, file);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The binder calls this to build the presenter; audioItem stays null when the fragment has no
     * arguments.
     */
    @ProvidePresenter
    public EditorPresenter providePresenter() {
        Bundle arguments = getArguments();
        AudioItem audioItem = null;
        if (arguments != null){
            audioItem = arguments.getParcelable(FILE_KEY);
        }
        return DI.editorComponent(audioItem).getEditorPresenter();
    }

    /**
     * Enter ends editing of a seconds field; returning true consumes the key so the field does not
     * handle it too.
     */
    private View.OnKeyListener focusCleaner = (v, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            clearTextFocus();
            return true;
        }
        return false;
    };

    /**
     * Views are bound before anything touches them. The player is prepared asynchronously, so
     * player can still be null while the UI is first used.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_editor, container, false);
        unbinder = ButterKnife.bind(this, view);
        initializePlayer(getFilename());
        initializeValues();
        initializeUI();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUI();
    }

    /**
     * Returns an empty path when no AudioItem was passed; that value goes straight to
     * setDataSource.
     */
    private String getFilename() {
        Bundle arguments = getArguments();
        AudioItem audioItem = null;
        if (arguments != null){
            audioItem = arguments.getParcelable(FILE_KEY);
        }
        return audioItem != null ? audioItem.getFilePath() : "";
    }

    /**
     * prepare() blocks, so it runs off the main thread. The field is assigned on the main thread
     * only after prepare returns, so other code never sees an unprepared player; a player prepared
     * after the view was destroyed is released instead. On IOException the player is released and
     * the field stays null.
     */
    private void initializePlayer(final String fileName) {
        new Thread() {
            public void run() {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(fileName);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.prepare();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getView() != null) EditorFragment.this.player = player;
                        else player.release();
                    });
                } catch (IOException io) {
                    player.release();
                    Timber.e(io);
                    // getActivity can return null here if the fragment has been detached while the
                    // file was preparing, so the toast is skipped in that case.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> Toast.makeText(activity,
                                activity.getString(R.string.play_error), Toast.LENGTH_SHORT).show());
                    }
                    Crashlytics.logException(io);
                }
            }
        }.start();
    }

    /**
     * The marker height is half the marker width, and both insets equal that height; for a 40 px
     * marker that gives a height of 20 and insets of 20.
     */
    private void initializeValues() {
        Resources resources = getResources();
        markerWidth = (int)resources.getDimension(R.dimen.marker_width);
        borderWidth = (int)resources.getDimension(R.dimen.border_width);
        markerHeight = markerWidth/2;
        mMarkerLeftInset = markerHeight;
        mMarkerRightInset = markerHeight;
    }

    /**
     * The same watcher and Enter handler serve both seconds fields.
     */
    private void initializeUI() {
        startText.addTextChangedListener(textWatcher);
        startText.setOnKeyListener(focusCleaner);
        endText.addTextChangedListener(textWatcher);
        endText.setOnKeyListener(focusCleaner);
        waveformView.setListener(this);
        compositeDisposable.add(startTextUpdates());
    }

    /**
     * The first tick comes after 500 ms and then one every 100 ms, delivered on the main thread;
     * the count of Long.MAX_VALUE keeps it running until the disposable is cleared.
     */
    private Disposable startTextUpdates() {
        return Observable.intervalRange(0, Long.MAX_VALUE, 500,100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> updateTextIfNeeded(), Timber::e);
    }

    /**
     * Selects 35 %–65 % of the audio and aims the view at its midpoint. For 20 s of audio, start
     * sits at 7 s, end at 13 s, and offsetGoal puts 10 s at the centre of the view.
     */
    private void resetPositions() {
        double seconds = waveformView.pixelsToSeconds(waveformView.maxPos() - waveformView.getFakePixels());
        startPos = waveformView.secondsToPixels(seconds * 0.35) + waveformView.getFakePixels();
        endPos = waveformView.secondsToPixels(seconds * 0.65) + waveformView.getFakePixels();
        setOffsetGoalNoUpdate(waveformView.secondsToPixels(seconds * 0.5) + waveformView.getFakePixels()
                - waveformView.getMeasuredWidth() / 2);
    }

    /**
     * Only the field that has focus is parsed, and updateTextIfNeeded writes only to fields
     * without focus, so programmatic text never feeds back into the positions.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (startText.hasFocus()) {
                try {
                    // Typed seconds become pixels plus getFakePixels(). A value below minPos snaps
                    // to minPos, and one past endPos becomes endPos - 1. Partial input such as an
                    // empty field throws NumberFormatException, which leaves startPos unchanged.
                    int value = waveformView.secondsToPixels(Double.parseDouble(startText.getText().toString()))
                            + waveformView.getFakePixels();
                    if (value < minPos) {
                        startPos = minPos;
                    } else if (value <= endPos) {
                        startPos = value;
                    } else if (value > endPos) {
                        startPos = endPos - 1;
                    }
                    updateUI();
                } catch (NumberFormatException e) {
                }
            }
            if (endText.hasFocus()) {
                try {
                    int value = waveformView.secondsToPixels(Double.parseDouble(endText.getText().toString()))
                            + waveformView.getFakePixels();
                    // A value in [startPos, maxPos] is taken as typed; below startPos the end
                    // becomes startPos + 1, and above maxPos it becomes maxPos - 1.
                    if (value >= startPos && value <= maxPos) {
                        endPos = value;
                    } else if (value < startPos) {
                        endPos = startPos + 1;
                    } else if (value > maxPos) {
                        endPos = maxPos - 1;
                    }
                    updateUI();
                } catch (NumberFormatException e) {
                }
            }
            updateSelectedAreaLength();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
    };

    /**
     * The timer, watchers and waveform listener are detached before unbind so none of them reaches
     * an unbound view. Loading is stopped and the player released with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
        startText.removeTextChangedListener(textWatcher);
        endText.removeTextChangedListener(textWatcher);
        waveformView.setListener(null);
        presenter.stopLoading();
        closePlayer();
        unbinder.unbind();
    }

    /**
     * Stops first if playing, then releases the player and nulls it so later calls see no player.
     */
    private void closePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * && binds tighter than ||, so the view refreshes when the offset is still easing (unless a
     * marker key is held), while playing, or while a fling is running.
     */
    @Override
    public void waveformDraw() {
        width = waveformView.getMeasuredWidth();
        if (offsetGoal != offset && !mKeyDown || isPlaying || flingVelocity != 0) {
            updateUI();
        }
    }

    /**
     * Snapshots offset and both markers so waveformTouchMove works from these values plus the
     * total dx. x + offset turns the screen x into a waveform pixel. With startPos 100, endPos
     * 300, borderWidth 5 and offset 50, a touch at x = 100 gives pixel 150, which lies inside the
     * selection, so the touch drags it.
     */
    @Override
    public void waveformTouchStart(float x) {
        clearTextFocus();
        waveformView.requestFocus();
        touchDragging = true;
        touchStart = x;
        touchInitialOffset = offset;
        touchInitialStartPos = startPos;
        touchInitialEndPos = endPos;
        flingVelocity = 0;
        waveformTouchStartMsec = getCurrentTime();
        final float xPixel = x + offset;
        mTouchDragArea = (xPixel > startPos + borderWidth && xPixel < endPos - borderWidth);
    }

    /**
     * Hides the soft keyboard when attached. Turning focusability off drops focus, and re-enabling
     * touch-mode focus keeps the fields tappable.
     */
    private void clearTextFocus() {
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager)getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View rootView = getView();
            if (imm != null && rootView != null) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }

        startText.clearFocus();
        startText.setFocusable(false);
        startText.setFocusableInTouchMode(true);

        endText.clearFocus();
        endText.setFocusable(false);
        endText.setFocusableInTouchMode(true);
    }

    /**
     * Inside the selection both markers shift by dx but are clamped separately, so at either end
     * the selection can shrink. Outside it, the offset moves against the finger: dx = 20 lowers
     * offset by 20, clamped to [0, maxPos].
     */
    @Override
    public void waveformTouchMove(float x) {
        float dx = x - touchStart;
        if (mTouchDragArea) {
            startPos = trapMarker((int)(touchInitialStartPos + dx));
            endPos = trapMarker((int)(touchInitialEndPos + dx));
        } else {
            offset = trapOffset((int)(touchInitialOffset - dx));
        }
        updateUI();
    }

    /**
     * Fixing offsetGoal at the released offset stops easing from pulling the view back. A short
     * touch whose x is below maxPos is treated as a tap.
     */
    @Override
    public void waveformTouchEnd(float x) {
        touchDragging = false;
        offsetGoal = offset;
        long elapsedMSec = getCurrentTime() - waveformTouchStartMsec;
        if (x < maxPos && elapsedMSec < TIME_FOR_TOUCH) {
            handleTouch();
        }
    }

    /**
     * While playing, a tap inside the play range seeks there and any other tap pauses. When
     * stopped, a tap starts playback from the tapped pixel.
     */
    private void handleTouch() {
        if (isPlaying) {
            int seekMsec = waveformView.pixelsToMillisecs((int)(touchStart + offset) - waveformView.getFakePixels());
            if (seekMsec >= playStartTime && seekMsec < playEndTime) {
                player.seekTo(seekMsec);
                return;
            }
            handlePause();
            return;
        }
        onPlay((int)(touchStart + offset));
    }

    /**
     * The velocity is negated so that flinging the content left increases the offset;
     * recomputeOffset then consumes and decays it.
     */
    @Override
    public void waveformFling(float vx) {
        touchDragging = false;
        offsetGoal = offset;
        flingVelocity = (int)(-vx);
        updateUI();
    }

    /**
     * The offset is not captured because dragging a marker never scrolls.
     */
    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        touchDragging = true;
        touchStart = x;
        touchInitialStartPos = startPos;
        touchInitialEndPos = endPos;
    }

    /**
     * Each marker is clamped to [minPos, maxPos] and then kept on its own side of the other, so
     * the two may meet but never cross.
     */
    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        float dx = x - touchStart;
        if (marker == startMarker) {
            startPos = trapMarker((int)(touchInitialStartPos + dx));
            if (startPos > endPos) {
                startPos = endPos;
            }
        } else {
            endPos = trapMarker((int)(touchInitialEndPos + dx));
            if (endPos < startPos) {
                endPos = startPos;
            }
        }
        updateUI();
    }

    /**
     * Releasing a marker centres the view on it.
     */
    @Override
    public void markerTouchEnd(MarkerView marker) {
        touchDragging = false;
        if (marker == startMarker) {
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
    }

    /**
     * Sets the goal without redrawing, then calls updateUI 100 ms later on this thread's looper.
     */
    @Override
    public void markerFocus(MarkerView marker) {
        mKeyDown = false;
        if (marker == startMarker) {
            setOffsetGoalStartNoUpdate();
        } else {
            setOffsetGoalEndNoUpdate();
        }

        new Handler().postDelayed(this::updateUI, 100);
    }

    @Override
    public void markerEnter(MarkerView marker) { }

    @Override
    public void markerDraw() { }

    @Override
    public void markerKeyUp() {
        mKeyDown = false;
        updateUI();
    }

    /**
     * The start key moves the whole selection: end shifts by the distance the start actually moved
     * after clamping. With start 10, minPos 0 and velocity 15, start becomes 0 and end moves left
     * by 10. On the end marker a collapsed selection moves both; otherwise only the end moves,
     * clamped to the range.
     */
    @Override
    public void markerLeft(MarkerView marker, int velocity) {
        mKeyDown = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos = trapMarker(startPos -velocity);
            endPos = trapMarker(endPos - (saveStart - startPos));
            setOffsetGoalStart();
        }
        if (marker == endMarker) {
            if (endPos == startPos) {
                startPos = trapMarker(startPos - velocity);
                endPos = startPos;
            } else {
                endPos = trapMarker(endPos - velocity);
            }
            setOffsetGoalEnd();
        }
        updateUI();
    }

    /**
     * The start key shifts end by the start's real movement, and each is capped at maxPos. With
     * start 90, end 95, maxPos 100 and velocity 20, start becomes 100 and end becomes 105, capped
     * to 100.
     */
    @Override
    public void markerRight(MarkerView marker, int velocity) {
        mKeyDown = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos += velocity;
            if (startPos > maxPos) {
                startPos = maxPos;
            }
            endPos += (startPos - saveStart);
            if (endPos > maxPos){
                endPos = maxPos;
            }
            setOffsetGoalStart();
        }

        if (marker == endMarker) {
            endPos += velocity;
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            setOffsetGoalEnd();
        }
        updateUI();
    }

    /**
     * Order matters: playback first resets offsetGoal to follow the cursor, then the offset takes
     * one easing or fling step (skipped while dragging), then the new values reach the waveform
     * and the markers.
     */
    private synchronized void updateUI() {
        if (isPlaying) {
            recomputePlayer();
        }
        if (!touchDragging) {
            recomputeOffset();
        }
        if (waveformView == null) {
            return;
        }
        waveformView.setParameters(startPos, endPos, offset);
        waveformView.invalidate();
        toggleZoomButtons();
        // Marker screen x is startPos - offset - inset; for startPos 200, offset 150 and inset 20
        // it is 30. The marker is hidden once it lies fully left of the view, or while no sound is
        // set.
        int startX = startPos - offset - mMarkerLeftInset;
        if (startX + startMarker.getWidth() >= 0 && waveformView.hasSoundFile()) {
            startMarker.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(markerWidth, markerHeight);
            params.setMargins(startX, 0, 0, -startMarker.getHeight());
            startMarker.setLayoutParams(params);
        } else {
            startMarker.setVisibility(View.INVISIBLE);
        }

        // The end marker's right edge sits one inset past endPos, and its top margin puts it at
        // the bottom of the waveform.
        int endX = endPos - offset - endMarker.getWidth() + mMarkerRightInset;
        if (endX + endMarker.getWidth() >= 0 && waveformView.hasSoundFile()) {
            endMarker.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(markerWidth, markerHeight);
            params.setMargins(endX, waveformView.getMeasuredHeight() - endMarker.getHeight(),
                    0, -startMarker.getHeight());
            endMarker.setLayoutParams(params);
        } else {
            endMarker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The player position in milliseconds becomes a pixel with getFakePixels() added, and the view
     * aims to centre it. Reaching playEndTime pauses playback.
     */
    private void recomputePlayer() {
        if (player == null) return;

        int now = player.getCurrentPosition();
        int playbackPos = waveformView.millisecsToPixels(now)
                + waveformView.getFakePixels();
        waveformView.setPlayback(playbackPos);
        setOffsetGoalNoUpdate(playbackPos - width / 2);
        if (now >= playEndTime) {
            handlePause();
        }
    }

    /**
     * A fling moves velocity/30 pixels per call and loses 80 each time: 1000 gives +33, then the
     * velocity drops to 920. Hitting either edge stops the fling. Without a fling the offset moves
     * a tenth of the gap when the gap exceeds 10 and otherwise one pixel. Goal 500 from offset 200
     * gives +30; a gap of 15 gives 15/10 = 1.
     */
    private void recomputeOffset() {
        int offsetDelta;

        if (flingVelocity != 0) {
            offsetDelta = flingVelocity / 30;
            if (flingVelocity > 80) {
                flingVelocity -= 80;
            } else if (flingVelocity < -80) {
                flingVelocity += 80;
            } else {
                flingVelocity = 0;
            }

            offset += offsetDelta;

            if (offset + width / 2 > maxPos) {
                offset = maxPos - width / 2;
                flingVelocity = 0;
            }
            if (offset < 0) {
                offset = 0;
                flingVelocity = 0;
            }
            offsetGoal = offset;
        } else {
            offsetDelta = offsetGoal - offset;
            if (offsetDelta > 10) {
                offsetDelta = offsetDelta / 10;
            } else if (offsetDelta > 0) {
                offsetDelta = 1;
            } else if (offsetDelta < -10) {
                offsetDelta = offsetDelta / 10;
            } else if (offsetDelta < 0) {
                offsetDelta = -1;
            } else {
                offsetDelta = 0;
            }

            offset += offsetDelta;
        }
    }

    /**
     * Both positions include getFakePixels(), so the difference is a plain length.
     */
    private void updateSelectedAreaLength() {
        int length = endPos - startPos;
        selectedLength.setText(formatTime(length));
    }

    private void toggleZoomButtons() {
        Drawable zoomInPicture = waveformView.canZoomIn() ? zoomInOn : zoomInOff ;
        Drawable zoomOutPicture = waveformView.canZoomOut() ? zoomOutOn : zoomOutOff ;
        zoomIn.setImageDrawable(zoomInPicture);
        zoomOut.setImageDrawable(zoomOutPicture);
    }

    private void togglePlayButtons() {
        int resId = (isPlaying) ? R.drawable.ic_pause_circle_color : R.drawable.ic_play_circle_color;
        playButton.setImageResource(resId);
    }

    /**
     * Marker positions are clamped to [minPos, maxPos], while scroll offsets are clamped to [0,
     * maxPos].
     */
    private int trapMarker(int pos) {
        return pos < minPos ? minPos : pos > maxPos ? maxPos : pos;
    }

    private int trapOffset(int pos) {
        return pos < 0 ? 0 : pos > maxPos ? maxPos :  pos;
    }

    /**
     * Centres the view on the start marker.
     */
    private void setOffsetGoalStart() {
        setOffsetGoal(startPos - width / 2);
    }

    private void setOffsetGoalStartNoUpdate() {
        setOffsetGoalNoUpdate(startPos - width / 2);
    }

    private void setOffsetGoalEnd() {
        setOffsetGoal(endPos - width / 2);
    }

    private void setOffsetGoalEndNoUpdate() {
        setOffsetGoalNoUpdate(endPos - width / 2);
    }

    private void setOffsetGoal(int offsetGoal) {
        setOffsetGoalNoUpdate(offsetGoal);
        updateUI();
    }

    /**
     * Ignored while dragging so easing never fights the finger. The goal is clamped so the view
     * centre stays at or before maxPos and the offset at or above 0; the 0 bound wins when maxPos
     * < width/2. With maxPos 1000 and width 400, a goal of 900 becomes 800.
     */
    private void setOffsetGoalNoUpdate(int offsetGoal) {
        if (touchDragging) {
            return;
        }
        this.offsetGoal = offsetGoal;
        if (this.offsetGoal + width / 2 > maxPos){
            this.offsetGoal = maxPos - width / 2;
        }
        if (this.offsetGoal < 0) {
            this.offsetGoal = 0;
        }
    }

    /**
     * Returns an empty string until a sound is set, so the text fields and length stay blank
     * before loading.
     */
    private String formatTime(int pixels) {
        if (waveformView != null && waveformView.hasSoundFile()) {
            return formatDecimal(waveformView.pixelsToSeconds(pixels));
        } else {
            return "";
        }
    }

    /**
     * Rounds to hundredths with two decimals. 3.456 gives whole 3 and frac 46, so "3.46". 2.999
     * rounds frac to 100, which carries to whole 3 and frac 0, so "3.00". 0.05 gives "0.05".
     */
    private String formatDecimal(double x) {
        int xWhole = (int)x;
        int xFrac = (int)(100 * (x - xWhole) + 0.5);
        if (xFrac >= 100) {
            xWhole++;
            xFrac -= 100;
            if (xFrac < 10) {
                xFrac *= 10;
            }
        }
        if (xFrac < 10) {
            return xWhole + ".0" + xFrac;
        } else {
            return xWhole + "." + xFrac;
        }
    }

    /**
     * Acts as a toggle while playing. A start before the selection plays up to the selection
     * start, one after it plays to the end of the audio, and one inside plays to the selection
     * end. Both limits are then shifted by getFakePixels() into player time, and the start is
     * floored at 0.
     */
    private synchronized void onPlay(int startPosition) {
        if (isPlaying) {
            handlePause();
            return;
        }
        if (player == null) {
            return;
        }
        try {
            playStartTime = waveformView.pixelsToMillisecs(startPosition);
            if (startPosition < startPos) {
                playEndTime = waveformView.pixelsToMillisecs(startPos);
            } else if (startPosition > endPos) {
                playEndTime = waveformView.pixelsToMillisecs(maxPos);
            } else {
                playEndTime = waveformView.pixelsToMillisecs(endPos);
            }
            // Reaching the end of the file pauses as well, for ranges that end at maxPos.
            player.setOnCompletionListener(mediaPlayer -> handlePause());
            isPlaying = true;
            playStartTime -= waveformView.pixelsToMillisecs(waveformView.getFakePixels());
            playEndTime -= waveformView.pixelsToMillisecs(waveformView.getFakePixels());
            if (playStartTime < 0) {
                playStartTime = 0;
            }
            player.seekTo(playStartTime);
            player.start();
            updateUI();
            togglePlayButtons();
        } catch (Exception e) {
            showErrorDialog(R.string.play_error);
            return;
        }
    }

    /**
     * -1 is passed as the playback pixel once playback stops.
     */
    private synchronized void handlePause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        waveformView.setPlayback(-1);
        isPlaying = false;
        togglePlayButtons();
    }

    /**
     * The dialog cannot be cancelled; its only button calls presenter.exit. Nothing is shown when
     * the fragment has no context.
     */
    @Override
    public void showErrorDialog(int errorMessage) {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(errorMessage))
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> presenter.exit())
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void updateTitle(String filename) {
        titleAudio.setText(filename);
    }

    /**
     * Progress is dropped unless the loading dialog is on screen.
     */
    @Override
    public void updateLoadingProgress(int progress) {
        if(loading != null && loading.isShowing()) {
            loading.setProgress(progress);
        }
    }

    /**
     * Resets all scroll and drag state for the new sound, takes the pixel range from the waveform,
     * and puts -1 in the displayed positions so the text fields refresh. Marker listeners and
     * focus are attached only after the positions exist.
     */
    @Override
    public void initializeSoundModel(SoundModel soundModel) {
        waveformView.setSoundFile(soundModel);
        durationSec.setVisibility(View.VISIBLE);
        endSec.setVisibility(View.VISIBLE);
        startSec.setVisibility(View.VISIBLE);
        maxPos = waveformView.maxPos();
        minPos = waveformView.minPos();
        lastDisplayedStartPos = -1;
        lastDisplayedEndPos = -1;
        touchDragging = false;
        offset = 0;
        offsetGoal = 0;
        flingVelocity = 0;
        resetPositions();
        if (endPos > maxPos) {
            endPos = maxPos;
        }
        updateSelectedAreaLength();
        updateUI();

        startMarker.setListener(this);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        endMarker.setListener(this);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
    }

    /**
     * The three steps highlight the start marker, the end marker and the play button, in that
     * order; only the play button step has its got-it control placed above the view.
     */
    @Override
    public void showTutorial() {
        int padding =  (int) getResources().getDimension(R.dimen.showcase_padding);
        ShowCaseInstance[] showcaseSequence = new ShowCaseInstance[]{
                new ShowCaseInstance(startMarker, getString(R.string.start_position),
                        getString(R.string.drag_start_position), padding, true),
                new ShowCaseInstance(endMarker, getString(R.string.end_position),
                        getString(R.string.drag_end_position), padding, false),
                new ShowCaseInstance(playButton, getString(R.string.play_edited_part),
                getString(R.string.tap_to_play), padding, false) };
        showcaseSequence[2].setSetGotItAboveView(true);
        ShowCaseUtils.showShowCaseSequence(getActivity(), -1, 300, showcaseSequence);
    }

    /**
     * true opens a new non-cancellable horizontal progress dialog whose cancel button stops
     * loading and leaves the editor; false dismisses it if it is showing.
     */
    @Override
    public void toggleLoadingFile(boolean toggle) {
        if(toggle) {
            loading = new ProgressDialog(getContext());
            loading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loading.setTitle(R.string.loading);
            loading.setButton(DialogInterface
                            .BUTTON_NEGATIVE, getString(android.R.string.cancel),
                    (dialog, which) -> {
                        presenter.stopLoading();
                        presenter.exit();
                        dialog.dismiss();
                    });
            loading.setCancelable(false);
            loading.show();
        } else {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    /**
     * Milliseconds from the monotonic nanoTime clock, so a change to the wall clock cannot distort
     * tap timing.
     */
    private long getCurrentTime() {
        return System.nanoTime() / 1000000;
    }

    /**
     * A tenth of the current play range; 2000–12000 ms gives 1000 ms.
     */
    private int getJumpLength() {
        double playRange = playEndTime - playStartTime;
        double jumpLength = playRange * DEFAULT_ITERATION;
        return (int) (jumpLength);
    }

    /**
     * The waveform recomputes the positions for the new scale, and the fragment copies them.
     * Setting offsetGoal to offset stops any easing after the zoom.
     */
    @Override
    @OnClick(R.id.zoom_in)
    public void waveformZoomIn() {
        waveformView.zoomIn();
        startPos = waveformView.getStart();
        endPos = waveformView.getEnd();
        maxPos = waveformView.maxPos();
        minPos = waveformView.minPos();
        offset = waveformView.getOffset();
        offsetGoal = offset;
        updateUI();
    }

    @Override
    @OnClick(R.id.zoom_out)
    public void waveformZoomOut() {
        waveformView.zoomOut();
        startPos = waveformView.getStart();
        endPos = waveformView.getEnd();
        maxPos = waveformView.maxPos();
        minPos = waveformView.minPos();
        offset = waveformView.getOffset();
        offsetGoal = offset;
        updateUI();
    }

    @OnClick(R.id.help)
    public void onHelpClicked() {
        presenter.onHelpClicked();
    }

    /**
     * Starts at startPos, which falls in onPlay's inside-selection case, so it plays to endPos.
     */
    @OnClick(R.id.play)
    void onPlayClicked() {
        onPlay(startPos);
    }

    /**
     * Positions minus getFakePixels() become seconds and then frames. The duration in milliseconds
     * is rounded to whole seconds: 7.6 s gives 8000. The title text, trimmed, is the file name.
     */
    @OnClick(R.id.save)
    void onSave() {
        if (isPlaying) {
            handlePause();
        }
        double startSeconds = waveformView.pixelsToSeconds(startPos - waveformView.getFakePixels());
        double endSeconds = waveformView.pixelsToSeconds(endPos - waveformView.getFakePixels());
        int startFrame = waveformView.secondsToFrames(startSeconds);
        int endFrame = waveformView.secondsToFrames(endSeconds);

        String filename = titleAudio.getText().toString().trim();
        presenter.onSaveClicked(filename, startFrame, endFrame, ((int) (endSeconds - startSeconds + 0.5)) * 1000);
    }

    /**
     * Only acts during playback; sets the start to the current playback pixel.
     */
    @OnClick(R.id.mark_start)
    void onMarkStartClicked() {
        if (isPlaying) {
            startPos = waveformView.millisecsToPixels(player.getCurrentPosition()) + waveformView.getFakePixels();
            updateUI();
        }
    }

    /**
     * Like mark start, but playback is also paused.
     */
    @OnClick(R.id.mark_end)
    void onMarkEndClicked() {
        if (isPlaying) {
            endPos = waveformView.millisecsToPixels(player.getCurrentPosition()) + waveformView.getFakePixels();
            updateUI();
            handlePause();
        }
    }

    /**
     * One step is 0.1 s in pixels, raised to 1 pixel when that rounds to 0. The start is kept at
     * or before endPos and then clamped to the range.
     */
    @OnClick({R.id.minus_start, R.id.plus_start})
    public void onStartPlusMinusClicked(View view) {
        int startStep = waveformView.secondsToPixels(DEFAULT_ITERATION);
        if (startStep == 0) startStep = 1;
        startPos = view.getId() == R.id.minus_start ? startPos - startStep : startPos + startStep;
        if (startPos > endPos) {
            startPos = endPos;
        }
        startPos = trapMarker(startPos);
        updateUI();
    }

    /**
     * Mirrors the start buttons: the end is kept at or after startPos, then clamped.
     */
    @OnClick({R.id.minus_end, R.id.plus_end})
    void onEndPlusMinusClicked(View view) {
        int endStep = waveformView.secondsToPixels(DEFAULT_ITERATION);
        if (endStep == 0) endStep = 1;
        endPos = view.getId() == R.id.minus_end ? endPos - endStep : endPos + endStep;
        if (endPos < startPos) {
            endPos = startPos;
        }
        endPos = trapMarker(endPos);
        updateUI();
    }

    /**
     * While playing, jumps back a tenth of the range but not before playStartTime. When stopped,
     * it focuses the start marker and centres the view on it.
     */
    @OnClick(R.id.prev)
    void onPrevClicked() {
        if (isPlaying) {
            int newPos = player.getCurrentPosition() - getJumpLength();
            if (newPos < playStartTime) {
                newPos = playStartTime;
            }
            player.seekTo(newPos);
        } else {
            startMarker.requestFocus();
            markerFocus(startMarker);
        }
    }

    /**
     * While playing, jumps forward a tenth of the range but not past playEndTime. When stopped, it
     * focuses the end marker and centres the view on it.
     */
    @OnClick(R.id.next)
    void onNextClicked() {
        if (isPlaying) {
            int newPos = player.getCurrentPosition() +  getJumpLength();
            if (newPos > playEndTime) {
                newPos = playEndTime;
            }
            player.seekTo(newPos);
        } else {
            endMarker.requestFocus();
            markerFocus(endMarker);
        }
    }

    @OnClick(R.id.trash)
    void onInfoClicked() {
        presenter.onInfoClicked();
    }

    /**
     * The length shown is the whole audio in seconds, from maxPos minus getFakePixels(), followed
     * by the seconds suffix.
     */
    @Override
    public void showInfoDialog(InfoModel infoModel) {
        InfoFragmentDialog.newInstance(infoModel.getFileName(), infoModel.getArtist(),
                infoModel.getInfo(), formatTime(maxPos - waveformView.getFakePixels()) + " " + getString(R.string.seconds_char))
                .show(getFragmentManager(), "info_dialog");
    }

    /**
     * The exit button and the back key both leave the screen through presenter.exit.
     */
    @Override
    @OnClick(R.id.exit)
    public void onBackPressed() {
        presenter.exit();
    }

    /**
     * Runs on each timer tick. A field is rewritten only when its position changed and the field
     * has no focus, so text the user is typing is not overwritten. getFakePixels() is removed so
     * the shown seconds match the audio time.
     */
    private void updateTextIfNeeded() {
        if (startPos != lastDisplayedStartPos && !startText.hasFocus()) {
            startText.setText(formatTime(startPos - waveformView.getFakePixels()));
            lastDisplayedStartPos = startPos;
            updateSelectedAreaLength();
        }
        if (endPos != lastDisplayedEndPos && !endText.hasFocus()) {
            endText.setText(formatTime(endPos - waveformView.getFakePixels()));
            lastDisplayedEndPos = endPos;
            updateSelectedAreaLength();
        }
    }
}
