/*
 * Binds to AudioRecordService and republishes its status as streams: one relay holds OFF,
 * ON_RECORDING or ON_PAUSED, and another holds the elapsed time as text. startRecording starts the
 * service in the foreground and binds to it. On connection, the service's recording and paused
 * flags set the state, and while it is recording its timer is mapped to text. Local broadcasts
 * under ACTION_IN_SERVICE report pause, resume and stop that happen inside the service. Stopping,
 * or finding the service idle, unregisters the receiver, clears timer subscriptions and unbinds,
 * while both relays keep their last value for late subscribers.
 */
package co.ixrotor.call.recorder.features.record.repository;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService;
import co.ixrotor.call.recorder.features.record.models.ActionConstants;
import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.features.record.models.States;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
@SuppressWarnings("PMD.BooleanInversion")
public class RecordRepository {

    public static final String DEFAULT_TIME = "00:00:00";

    private final Context context;
    /**
     * BehaviorRelays replay their latest value, so a screen that subscribes late still sees the
     * current time and state.
     */
    private final BehaviorRelay<String> timerRelay;
    private final BehaviorRelay<Integer> stateRelay;
    /**
     * Replays nothing; observableBytes reads from it through sampling.
     */
    private final PublishRelay<byte[]> bytesRelay;

    private AudioRecordService recordService;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set true only in onServiceConnected, not when binding is requested, so pause and resume do
     * nothing until the connection arrives.
     */
    private boolean isBound;

    @Inject
    public RecordRepository(Context context) {
        this.context = context;

        stateRelay = BehaviorRelay.create();
        timerRelay = BehaviorRelay.create();
        bytesRelay = PublishRelay.create();
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Timber.i("REC/ Connected");

            isBound = true;
            recordService = ((AudioRecordService.ServiceBinder) binder).getService();
            // Uses the service's own flags instead of assuming ON_RECORDING, so binding again to a
            // running or paused recording restores the right state.
            onServiceStatusUpdate(recordService.isRecording(), recordService.isPaused());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.i("REC/ Disonnected");
        }
    };

    /**
     * Maps the flags this way: recording and paused gives ON_PAUSED, recording alone gives
     * ON_RECORDING, and not recording gives OFF, whatever paused says. In the OFF case the binding
     * is dropped at once.
     */
    private void onServiceStatusUpdate(boolean isRecording, boolean isPaused) {
        Timber.i("REC/ onServiceStatusUpdate recording %s paused %s", isRecording, isPaused);

        if (isRecording) {
            if (isPaused) {
                stateRelay.accept(States.ON_PAUSED);
            } else {
                stateRelay.accept(States.ON_RECORDING);
            }
            subscribeToEvents();
        } else {
            stateRelay.accept(States.OFF);
            unbindFromService();
        }
    }

    private void subscribeToEvents() {
        // Added to compositeDisposable so that unbindFromService can stop the timer feed through
        // clearListeners.
        compositeDisposable.add(recordService.observeTimer()
                .map(this::getTimerText)
                .subscribe(timerRelay));
    }

    /**
     * Passes hours, minutes and seconds in that order to the record_time_format resource, with
     * digits formatted for the default locale.
     */
    private String getTimerText(RecordTime time) {
        return String.format(Locale.getDefault(),
                context.getString(R.string.record_time_format),
                time.hours, time.minutes, time.seconds);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The receiver is registered right
     * away, so stop or pause broadcasts are handled even before the connection sets recordService.
     */
    public void bindToService() {
        Intent intent = new Intent(context, AudioRecordService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        registerLocalBroadCastReceiver();
    }

    /**
     * Can be called more than once: the receiver and timer subscriptions are dropped each time,
     * but unbindService runs only while isBound is true.
     */
    public void unbindFromService() {
        unRegisterLocalBroadCastReceiver();
        clearListeners();
        // Context.unbindService throws if the connection is not registered, which is why isBound
        // guards the call.
        if (isBound) {
            isBound = false;
            context.unbindService(serviceConnection);
        }
    }

    private void clearListeners() {
        compositeDisposable.clear();
    }

    private void onServiceUpdateReceived(String action) {
        Timber.i("REC/ onServiceUpdateReceived %s", action);
        // Actions other than pause, resume and stop fall through the switch and change nothing.
        switch (action) {
            case ActionConstants.ACTION_PAUSE:
                updateState(States.ON_PAUSED);
                break;
            case ActionConstants.ACTION_RESUME:
                updateState(States.ON_RECORDING);
                break;
            case ActionConstants.ACTION_STOP:
                updateState(States.OFF);
                unbindFromService();
                break;
        }
    }

    private void updateState(int state) {
        stateRelay.accept(state);

        // Resets the timer text on OFF so subscribers do not keep showing the last elapsed time.
        if (state == States.OFF) {
            timerRelay.accept(DEFAULT_TIME);
        }
    }

    private void unRegisterLocalBroadCastReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceUpdateReceiver);
    }

    private void registerLocalBroadCastReceiver() {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(serviceUpdateReceiver,
                        new IntentFilter(ActionConstants.ACTION_IN_SERVICE));
    }

    private final BroadcastReceiver serviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts under this action that lack the extra are ignored.
            if (!intent.hasExtra(ActionConstants.ACTION_IN_SERVICE)) {
                return;
            }
            String action = intent.getStringExtra(ActionConstants.ACTION_IN_SERVICE);
            onServiceUpdateReceived(action);
        }
    };

    /**
     * Needs a live connection; the state is set here directly, without waiting for a broadcast
     * from the service.
     */
    public void pauseRecording() {
        if (recordService != null && isBound) {
            recordService.pauseRecord();
            updateState(States.ON_PAUSED);
        }
    }

    public void resumeRecording() {
        if (recordService != null && isBound) {
            recordService.resumeRecord();
            updateState(States.ON_RECORDING);
        }
    }

    /**
     * ContextCompat uses startForegroundService on newer platforms and startService on older ones.
     * The service is started before binding so that it keeps running after unbinding.
     */
    public void startRecording() {
        Intent serviceIntent = new Intent(context, AudioRecordService.class);
        ContextCompat.startForegroundService(context, serviceIntent);
        bindToService();
    }

    /**
     * The state and binding are dropped first; the stop then reaches the service as an intent
     * action, because the binding no longer exists.
     */
    public void stopRecording() {
        updateState(States.OFF);
        unbindFromService();

        Intent serviceIntent = new Intent(context, AudioRecordService.class);
        serviceIntent.setAction(ActionConstants.ACTION_STOP);
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public Observable<String> observableTimer() {
        return timerRelay;
    }

    public Observable<Integer> observableState() {
        return stateRelay;
    }

    /**
     * LATEST keeps only the newest buffer under backpressure. sample then emits at most one buffer
     * every SECOND / FRAMES = 1000 / 60 = 16 ms (integer division), about 60 a second, and drops
     * the rest.
     */
    public Flowable<byte[]> observableBytes() {
        return bytesRelay.toFlowable(BackpressureStrategy.LATEST)
                .sample(SECOND / FRAMES, TimeUnit.MILLISECONDS);

    }

    private static final int SECOND = 1000;
    private static final int FRAMES = 60;
}
