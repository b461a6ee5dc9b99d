/*
 * A foreground service that owns one recording session. A start intent with no action begins
 * recording and posts a zero-time notification. Later intents pause, resume, stop or open the app.
 * While a client is bound, each of these actions except opening the app is echoed as a local
 * broadcast. Timer ticks update the notification on the main thread. onDestroy stops the recorder,
 * clears the timer and notifications, and posts a follow-up notification if it was recording.
 * Bound clients reach the instance through ServiceBinder.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.record.models.ActionConstants;
import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.main.presentation.MainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class AudioRecordService extends Service {

  private ServiceBinder mIBinder;
  /**
   * Set by onBind and onRebind, cleared by onUnbind; it decides whether actions are broadcast.
   */
  private boolean isClientBound = false;
  @Inject public Recorder recorder;
  @Inject public Notificator notificator;
  private Disposable timer;
  /**
   * The latest tick, reused when pause or stop rebuilds the notification between ticks.
   */
  private RecordTime lastUpdated = new RecordTime();

  @Override public IBinder onBind(final Intent intent) {
    isClientBound = true;
    return mIBinder;
  }

  @Override public void onCreate() {
    super.onCreate();
    // Injection runs before any intent is handled, since onStartCommand uses recorder and
    // notificator.
    DI.appComponent().inject(this);
    mIBinder = new ServiceBinder();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent comes from a system restart of a sticky service; nothing is started then.
    if (intent == null) return START_STICKY_COMPATIBILITY;
    if (intent.getAction() != null) {
      Timber.i("SERVICE/ action %s client %s", intent.getAction(), isClientBound);
      if (intent.getAction().equals(ActionConstants.OPEN_APP)) {
        openActivityIfItClosed();
        return START_STICKY;
      }
      if (isClientBound) {
        Intent respond = new Intent();
        // The broadcast repeats the original action in its extra under the same key as its own
        // action.
        respond.putExtra(ActionConstants.ACTION_IN_SERVICE, intent.getAction());
        respond.setAction(ActionConstants.ACTION_IN_SERVICE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(respond);
      }

      switch (intent.getAction()) {
        case ActionConstants.ACTION_PAUSE:
          pauseRecord();
          break;
        case ActionConstants.ACTION_RESUME:
          resumeRecord();
          break;
        case ActionConstants.ACTION_STOP:
          Timber.i("SERVICE/ ACTION SWITCH STOP");
          // On O and later, the service re-enters the foreground with the last time before
          // stopSelf; onDestroy then removes it.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(Notificator.NOTIFY_RECORDING_ID,
                notificator.getRecordingNotification(lastUpdated, recorder.isPaused()));
          }
          stopSelf();
          break;
      }
    } else {
      //first start
      startRecording();
      startForeground(Notificator.NOTIFY_RECORDING_ID,
          notificator.getRecordingNotification(new RecordTime(), recorder.isPaused()));
    }

    return START_STICKY;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    releaseService();
  }

  private void releaseService() {
    // Read before stopping, because stopRecord clears the recording flag.
    final boolean rec = isRecording();
    Timber.i("REC/ Destroy rec %s", rec);
    stopRecoding();
    clearTimer();
    stopForeground(true);
    notificator.clearTimerNotifications();
    if (rec) notificator.makePostRecordNotification();
  }

  private void openActivityIfItClosed() {
    if (!ActivityListener.isActivityVisible()) {
      Intent launchIntent = new Intent(this, MainActivity.class);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
          Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(launchIntent);
    }
  }

  private void startRecording() {
    recorder.startRecord();
    // At most one timer subscription exists; a repeated start keeps the existing one.
    if (timer == null) {
      timer = recorder.observeTimer()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::updateNotification);
    }
  }

  private void stopRecoding() {
    clearTimer();
    recorder.stopRecord();
  }

  private void clearTimer() {
    if (timer != null) {
      timer.dispose();
      timer = null;
    }
  }

  public Observable<RecordTime> observeTimer() {
    return recorder.observeTimer();
  }

  private void updateNotification(RecordTime lastUpdated) {
    this.lastUpdated = lastUpdated;
    notificator.makeRecordingNotification(Notificator.NOTIFY_RECORDING_ID, this.lastUpdated, recorder.isPaused());
  }

  public void pauseRecord() {
    recorder.pauseRecord();
    // Redraws at once so the paused state shows without waiting for a tick. resumeRecord does not,
    // so the next tick updates it.
    updateNotification(lastUpdated);
  }

  public boolean isRecording() {
    return recorder.isRecording();
  }

  public boolean isPaused() {
    return recorder.isPaused();
  }

  public void resumeRecord() {
    recorder.resumeRecord();
  }

  public class ServiceBinder extends Binder {
    public AudioRecordService getService() {
      return AudioRecordService.this;
    }
  }

  @Override public boolean onUnbind(Intent intent) {
    isClientBound = false;
    // Returning true makes the system call onRebind for later binds, which sets isClientBound
    // again.
    return true;
  }

  @Override public void onRebind(Intent intent) {
    isClientBound = true;
  }
}
