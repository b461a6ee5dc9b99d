/*
 * Plays one recorded call from a file and drives the player screen around it. The item arrives in
 * the arguments and is checked for an existing file; on first view creation a MediaPlayer is
 * prepared and started. Play/pause, seeking, completion, pause and destroy all start, pause or
 * release that one shared player. Progress shows two ways: an ObjectAnimator slides the seekbar to
 * its end over the remaining time, while a handler loop refreshes the time label each second.
 * Playback takes transient audio focus and returns it, and errors either toast or hand the file to
 * another app before exiting.
 */
package co.ixrotor.call.recorder.features.player.presentation.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.data.ads.NativeAdsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter;
import co.ixrotor.call.recorder.features.player.presentation.view.PlayerView;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.utils.ViewUtils;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.crashlytics.android.Crashlytics;
import com.sdsmdg.kd.trianglify.models.Palette;
import com.sdsmdg.kd.trianglify.views.TrianglifyView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PlayerFragment extends BaseFragment implements PlayerView, BackButtonListener {

    /**
     * Argument key under which newInstance stores the AudioItem and initializeAudioItem reads it
     * back.
     */
    private static final String PLAY_AUDIO = "play_audio";
    @BindView(R.id.seekbar_play)
    SeekBar seekbarPlay;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.tv_recording_length)
    TextView tvRecordingLength;
    @BindView(R.id.tv_current_progress)
    TextView tvCurrentProgress;
    @BindView(R.id.title_audio)
    TextView audioTitle;
    @BindView(R.id.fl_adplaceholder)
    FrameLayout nativeAd;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.trianglify_background)
    TrianglifyView trianglifyView;
    /**
     * Palette colors for the triangulated background, applied once per view in
     * initializeBackground.
     */
    @BindArray(R.array.triangle_colors)
    int[] colors;

    @InjectPresenter
    PlayerPresenter presenter;

    private AudioManager audioManager;
  /**
   * Runs the once-a-second progress loop through mRunnable; removing mRunnable from it is how
   * seeking, pausing and stopping halt that loop.
   */
  private final Handler mHandler = new Handler();
  /**
   * Handler passed to AudioFocusRequest on API 26 and up; focus-change callbacks are delivered on
   * it.
   */
  private Handler audioHandler = new Handler();
    /**
     * The single player instance. Null means nothing is prepared, which the play button and the
     * seekbar listener use to choose between building a new player and reusing this one.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Drives the play/pause toggle; it is set true only after a start() call returns.
     */
    private boolean isPlaying = false;
    /**
     * Guards the automatic start in onCreateView, so recreating the view of the same fragment
     * instance does not restart playback.
     */
    private boolean wasPlayed = false;
    /**
     * Set by handleError when an error happens before the first onResume; onResume then exits
     * instead of loading ads.
     */
    private volatile boolean exitError = false;
    /**
     * Becomes true in the first onResume and is never reset; it decides whether handleError can
     * exit now or must leave it to onResume.
     */
    private volatile boolean wasResumed = false;
    private AudioItem audioToPlay;
    @BindView(R.id.equalizer_view)
    EqualizerView equalizer;
  /**
   * The current seekbar animation, replaced by each startSeekbarAnimation and kept so
   * stopSeekbarAnimation can cancel it.
   */
  private ObjectAnimator seekbarAnimation;
    /**
     * Runs at end of playback: releases the player, resets progress to zero and offers the rate-us
     * dialog.
     */
    private final MediaPlayer.OnCompletionListener completionListener = player -> {
        stopPlaying();
        presenter.showRateUsDialog(getActivity());
    };
    @BindView(R.id.pbAdLoading)
    ProgressBar adLoading;
    private File playedFile;
    private Unbinder unbinder;
  /**
   * One tick of the progress loop. It updates the time label from the player position and re-posts
   * itself through updateSeekBar, so it runs until removed or until the player is null.
   */
  private final Runnable mRunnable = () -> {
        if (mMediaPlayer != null) {
            updateTimeProgress(mMediaPlayer.getCurrentPosition());
            updateSeekBar();
        }
    };

    /**
     * Hides the loading spinner once the ad either shows or fails. The null check covers callbacks
     * that arrive after the view was unbound.
     */
    private NativeAdsManager.AdsManagerListener nativeAdsListener = new NativeAdsManager.AdsManagerListener() {

        public void onAdShown() {
            if(adLoading!=null)adLoading.setVisibility(View.GONE);
        }

        @Override
        public void onAdFailed() {
            if(adLoading!=null)adLoading.setVisibility(View.GONE);
        }
    };

    /**
     * Puts the item into the arguments. A fragment built any other way has no item and fails
     * checkThatsAllRight.
     */
    public static PlayerFragment newInstance(AudioItem item) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(PLAY_AUDIO, item);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @ProvidePresenter
    public PlayerPresenter providePresenter() {
        // Pulls the presenter from the player DI component, whose lifetime
        // PlayerPresenter.onDestroy ends.
        return DI.playerComponent().getPlayerPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_player, container, false);
        // Binding must come before the helpers below, which all use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initializeBackground();
        initializeAudioItem();
        // On a missing item or file, handleError has already reported the error and arranged the
        // exit, so the seekbar, labels and playback are left unset.
        if (!checkThatsAllRight()) return view;
        setupSeekbar();
        setupAudioInfo();
        if (!wasPlayed) {
            wasPlayed = true;
            prepareMediaPlayerFromPoint(0);
        }
        return view;
    }

    private void initializeBackground() {
        trianglifyView.setPalette(new Palette(colors));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; later callbacks such as stopPlaying in onDestroy
        // therefore check them for null.
        unbinder.unbind();
    }

    /**
     * Splits a position into whole minutes and leftover seconds and passes both to the
     * play_time_format string. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds.
     * Nothing is shown once the views are unbound.
     */
    private void updateTimeProgress(int milliSeconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(minutes);
        if (tvCurrentProgress != null)
            tvCurrentProgress.setText(String.format(getString(R.string.play_time_format), minutes, seconds));
    }

    /**
     * Without arguments the item becomes null, which checkThatsAllRight then reports as an error.
     */
    private void initializeAudioItem() {
        Bundle args = getArguments();
        if (args != null) {
            audioToPlay = args.getParcelable(PLAY_AUDIO);
        } else {
            audioToPlay = null;
        }
    }

    /**
     * Also sets playedFile, which sharing and the external-app fallback rely on. Both failures
     * pass false to handleError, since there is no usable file to hand to another app.
     */
    private boolean checkThatsAllRight() {
        if (audioToPlay == null || TextUtils.isEmpty(audioToPlay.getFilePath())) {
            handleError(false, new Throwable("No recording or path is empty"));
            return false;
        }
        playedFile = new File(audioToPlay.getFilePath());
        if (!playedFile.exists()) {
            handleError(false, new Throwable(getString(R.string.file_is_not_exist)));
            return false;
        }
        return true;
    }

    /**
     * True means the file exists but could not be played here, so it is offered to another app;
     * false shows the message as a toast. The exit is left to onResume when the fragment has not
     * resumed yet, and otherwise is handed to ViewUtils.waitVisibilityFor.
     */
    private void handleError(boolean needShowExternal, Throwable e) {
        Crashlytics.logException(e);
        if (!needShowExternal) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            openExternalApp();
        }
        Timber.e(e);
        if (!wasResumed) {
            exitError = true;
        } else {
            ViewUtils.waitVisibilityFor(this, () -> {
                presenter.exit(getActivity());
            });
        }
    }

    private void setupSeekbar() {
        seekbarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are acted on, because the seekbar animation also changes
                // progress with fromUser false. A drag seeks, stops the animation and restarts the
                // one-second loop from the new position.
                if (mMediaPlayer != null && fromUser) {
                    mMediaPlayer.seekTo(progress);
                    mHandler.removeCallbacks(mRunnable);
                    stopSeekbarAnimation();
                    updateTimeProgress(mMediaPlayer.getCurrentPosition());
                    updateSeekBar();
                } else if ((mMediaPlayer == null) && fromUser) {
                    prepareMediaPlayerFromPoint(progress);
                    updateSeekBar();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Halts the loop while the thumb is held, so ticks do not overwrite the label
                // mid-drag.
                if (mMediaPlayer != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the released position. If audio is still playing, it restarts the
                // animation from there so it runs over the time now remaining.
                if (mMediaPlayer != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mMediaPlayer.seekTo(seekbarPlay.getProgress());
                    updateTimeProgress(mMediaPlayer.getCurrentPosition());
                    if (mMediaPlayer.isPlaying()) {
                        stopSeekbarAnimation();
                        startSeekbarAnimation();
                    }
                    updateSeekBar();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        wasResumed = true;
        // An error in onCreateView could not exit yet. Now that the fragment is resumed, it exits
        // instead of checking premium status and loading ads.
        if (exitError) {
            ViewUtils.waitVisibilityFor(this, () -> {
                presenter.exit(getActivity());
            });
        } else {
            presenter.checkPremium();
        }
    }

  /**
   * Queues one loop tick a second from now; that tick queues the next.
   */
  private void updateSeekBar() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void setupAudioInfo() {
        // Runs only after checkThatsAllRight has passed, so audioToPlay is non-null here.
        audioTitle.setText(audioToPlay.getName());
        tvRecordingLength.setText(audioToPlay.getDurationText());
    }

    @Override
    public void initializeAdvert(boolean isPremium) {
        if (!isPremium) {
            NativeAdsManager adsManager = new NativeAdsManager(getActivity(), nativeAd, nativeAdsListener);
            adsManager.loadAndShowAd();
        } else {
            adLoading.setVisibility(View.GONE);
        }
    }

    private void prepareMediaPlayerFromPoint(int progress) {
        // progress is a position in milliseconds. Any failure releases the player and falls back
        // to opening the file in another app.
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(audioToPlay.getFilePath());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.seekTo(progress);
            mMediaPlayer.setOnCompletionListener(completionListener);
        } catch (Exception e) {
            Timber.e(e, "Player/prepareMediaPlayerFromPoint");
            mMediaPlayer.release();
            mMediaPlayer = null;
            handleError(true, e);
            return;
        }
        FragmentActivity activity = getActivity();
        // The screen stays on during playback; stopping clears it through clearKeepScreenOn.
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The seekbar max is the duration in milliseconds, so progress units are milliseconds and
        // match seekTo and getCurrentPosition.
        seekbarPlay.setMax(mMediaPlayer.getDuration());
        resumePlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the player entirely rather than pausing it, so returning
        // starts again from zero through startPlaying.
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if it is still held here; stopPlaying tolerates the views already
        // being unbound.
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }

    @OnClick(R.id.iv_play_pause)
    public void onPlayPauseClicked() {
        Timber.i("Clicked: %s", isPlaying);
        // With no player, after a stop or completion, a new one is built; otherwise the paused one
        // resumes. Pausing also offers the rate-us dialog.
        if (!isPlaying) {
            if (mMediaPlayer == null) {
                startPlaying();
            } else {
                resumePlaying();
            }
        } else {
            pausePlaying();
            presenter.showRateUsDialog(getActivity());
        }
    }

    @OnClick(R.id.iv_share)
    public void onShareClicked() {
        // playedFile is set only after checkThatsAllRight passes.
        presenter.shareAudio(playedFile);
    }

    /**
     * Unlike prepareMediaPlayerFromPoint, this does not seek after preparing. It reports a failure
     * through handleError wrapped in a new Throwable and takes audio focus before building the
     * player.
     */
    private void startPlaying() {
        stopOtherPlayers();
        ivPlayPause.setImageResource(R.drawable.ic_pause);
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(audioToPlay.getFilePath());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(player -> {
                int maxProgress = mMediaPlayer.getDuration();
                seekbarPlay.setMax(maxProgress);
                tvRecordingLength.setText(audioToPlay.getDurationText());
                mMediaPlayer.start();
                isPlaying = true;
                startSeekbarAnimation();
            });
        } catch (Exception e) {
            Timber.e("Player/startPlaying %s", e);
            mMediaPlayer.release();
            mMediaPlayer = null;
            handleError(true, new Throwable(e));
            return;
        }
        mMediaPlayer.setOnCompletionListener(completionListener);
        updateSeekBar();
        // Keeps the screen on during playback, as prepareMediaPlayerFromPoint does; stopPlaying
        // clears it.
        if (getActivity() != null) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initAudioManager(Context context) {
        // Caches the AudioManager, so the focus request and its abandonment use the same service
        // object.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private void resumePlaying() {
        // Takes focus before starting, and removes any pending tick before posting a new one.
        stopOtherPlayers();
        ivPlayPause.setImageResource(R.drawable.ic_pause);
        mHandler.removeCallbacks(mRunnable);
        // Start failures are only logged; the icon, animation and loop are still switched on.
        try {
            mMediaPlayer.start();
            isPlaying = true;
        } catch (Exception e) {
            Timber.e(e);
        }
        startSeekbarAnimation();
        updateSeekBar();
    }

    /**
     * Counterpart of resumePlaying: it halts the loop and animation and gives back audio focus,
     * leaving the player prepared at its current position.
     */
    private void pausePlaying() {
        ivPlayPause.setImageResource(R.drawable.ic_play);
        mHandler.removeCallbacks(mRunnable);
        try {
            mMediaPlayer.pause();
            isPlaying = false;
        } catch (Exception e) {
            Timber.e(e);
        }
        stopSeekbarAnimation();
        resumeOtherPlayers();
    }

    /**
     * Full teardown. The player is stopped, reset and released so a later play builds a new one,
     * and the UI returns to zero with the play icon. The view null checks let this run after
     * onDestroyView.
     */
    private void stopPlaying() {
        mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopSeekbarAnimation();
        isPlaying = false;
        if (tvCurrentProgress != null) updateTimeProgress(0);
        if (seekbarPlay != null) seekbarPlay.setProgress(0);
        if (ivPlayPause != null) ivPlayPause.setImageResource(R.drawable.ic_play);
        clearKeepScreenOn();
        resumeOtherPlayers();
    }

    private void clearKeepScreenOn() {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Hands the recording to another app through a content URI from the app's FileProvider, whose
     * authority is the package name plus ".fileprovider", and grants the receiver read access. The
     * activity starts only if one resolves the intent, so with no matching app nothing happens.
     * Any exception, including a file outside the provider's paths, is only logged.
     */
    private void openExternalApp() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Context context = getContext();
            if (context == null) return;
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", playedFile);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setDataAndType(contentUri, "audio/*");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @OnClick(R.id.iv_nav_back)
    @Override
    public void onBackPressed() {
        // Both the back icon click and BackButtonListener callers leave through the presenter,
        // which may show the rate-us dialog or an ad.
        presenter.exit(getActivity());
    }

    @OnClick(R.id.iv_edit_play)
    public void onEditClicked() {
        presenter.onEditClicked(audioToPlay);
    }

    private void startSeekbarAnimation() {
        // Animates seekbar progress linearly from its current value to the max over the remaining
        // play time. For example, at 30000 of 90000 ms it runs for 60000 ms. Math.max keeps the
        // duration from going negative if the position passes the reported duration. Requires a
        // non-null player.
        int progress = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        final int nToGo = Math.max(duration - progress, 0);
        seekbarAnimation = ObjectAnimator.ofInt(seekbarPlay, "progress", seekbarPlay.getProgress(), seekbarPlay.getMax());
        seekbarAnimation.setDuration(nToGo);
        seekbarAnimation.setInterpolator(new LinearInterpolator());
        seekbarAnimation.start();
        equalizer.animateBars();
    }

    private void stopSeekbarAnimation() {
        // Cancels only a running animation and stops the equalizer only if it is animating; the
        // equalizer null check covers calls after unbinding.
        if (seekbarAnimation != null && seekbarAnimation.isRunning()) {
            seekbarAnimation.cancel();
        }
        if (equalizer != null && equalizer.isAnimating()) equalizer.stopBars();
    }

    private void resumeOtherPlayers() {
        // Gives back audio focus: on API 26 and up through a newly built AudioFocusRequest, below
        // that through the same listener used for the request.
        Context context = getContext();
        if (context == null) return;
        initAudioManager(context);
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(getAudioFocusRequest());
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    private void stopOtherPlayers() {
        // Requests transient audio focus before playback. The API 26 and up path uses the request
        // object, and older versions use the stream-based call; a denied request is only not
        // logged, and playback still proceeds.
        Context context = getContext();
        if (context == null) return;
        initAudioManager(context);
        if (audioManager == null) {
            return;
        }
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(getAudioFocusRequest());
        } else {
            result = audioManager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Timber.i("Player/ other players Stopped");
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private AudioFocusRequest getAudioFocusRequest() {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attrs)
                .setOnAudioFocusChangeListener(audioFocusChangeListener, audioHandler)
                .build();
    }

    /**
     * Reacts to focus changes from other audio. Regaining focus restores full volume and restarts
     * the player, either kind of loss pauses through pausePlaying, and a duckable loss lowers both
     * channels to 0.2 until focus returns.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(1.0f, 1.0f);
                    mMediaPlayer.start();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlaying();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlaying();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0.2f, 0.2f);
                }
                break;
        }
    };
}
