/*
 * Chooses a recording back end from settings, starts and stops it, and runs a one-second timer
 * whose converted ticks are pushed into the active method and published to observers. It is the
 * listener for both methods: recordStarted sets started and begins the timer, onError clears
 * started, and startErrorSwitch restarts on MediaRecMethod or stops. The started flag blocks a new
 * start only after the back end has confirmed that it began.
 */
package co.ixrotor.call.recorder.features.record.data;

import co.ixrotor.call.recorder.converter.TimeConverter;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.features.record.models.RecordType;
import co.ixrotor.call.recorder.utils.ErrorUtils;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Recorder implements RecorderListener {

    private final SettingsStorage settings;
    private final AudioRecMethod audioRecorder;
    private final MediaRecMethod mediaRecorder;
    private final TimeConverter converter;
    private final PublishRelay<RecordTime> timeRelay;

    private Disposable timer;
    private RecordMethod recMethod;
    private boolean started = false;

    @Inject
    public Recorder(
            final SettingsStorage settings,
            final AudioRecMethod audioRecorder,
            MediaRecMethod mediaRecorder,
            TimeConverter converter
    ) {
        this.settings = settings;
        this.audioRecorder = audioRecorder;
        this.mediaRecorder = mediaRecorder;
        this.converter = converter;

        timeRelay = PublishRelay.create();

        // Both methods report back to this object, so a later fallback switch needs no new wiring.
        audioRecorder.setListener(this);
        mediaRecorder.setListener(this);
    }

    public void startRecord() {
        if (started) {
            return;
        }
        // The method is chosen on every new start, so a settings change applies from the next
        // recording.
        recMethod = getRecMethod();
        recMethod.startRecord();
    }

    @Override
    public void recordStarted() {
        started = true;
        startTimer();
    }

    private void startTimer() {
        stopTimer();
        // Emits 0 at once and then 1, 2 and so on each second on the io scheduler; values are
        // converted to RecordTime on the computation scheduler, given to the active method, then
        // sent to timeRelay. Ticks are dropped rather than queued if downstream falls behind, and
        // timer errors are only logged.
        timer = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .onBackpressureDrop()
                .observeOn(Schedulers.computation())
                .map(converter::convertToRecTime)
                .onBackpressureDrop()
                .doOnNext(this::updateRecordTime)
                .subscribe(timeRelay, e -> ErrorUtils.logException("Timer", e));
    }

    private void stopTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    private void updateRecordTime(RecordTime recordTime) {
        if (recMethod != null) {
            recMethod.setRecordTime(recordTime);
        }
    }

    public void stopRecord() {
        // The timer is stopped before the method stops, so the record time the method saves is the
        // last tick already delivered.
        stopTimer();
        if (recMethod != null) {
            recMethod.stopRecord();
        }
        started = false;
    }

    /**
     * Requires a previous startRecord; recMethod is null until then.
     */
    public void pauseRecord() {
        recMethod.pauseRecord();
    }

    public void resumeRecord() {
        recMethod.resumeRecord();
    }

    public boolean isRecording() {
        return recMethod != null && recMethod.isRecording();
    }

    public boolean isPaused() {
        return recMethod != null && recMethod.isPaused();
    }

    public Observable<RecordTime> observeTimer() {
        return timeRelay;
    }

    private RecordMethod getRecMethod() {
        // 1 selects the AudioRecord based method
        if (settings.getRecordMethod() == RecordType.AUDIO_RECORDER) {
            return audioRecorder;
        } else {
            return mediaRecorder;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        started = false;
    }

    @Override
    public void startErrorSwitch(int next_rec_method) {
        // 1: fall back to MediaRecorder, 0: give up and stop
        if (next_rec_method == 1) {
            recMethod = mediaRecorder;
            recMethod.startRecord();
        } else if (next_rec_method == 0) {
            stopRecord();
        }
    }
}
