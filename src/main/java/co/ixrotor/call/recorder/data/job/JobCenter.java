/*
 * Schedules the cloud sync job with the Android-Job library. initialize registers AppJobCreator,
 * and a failure there clears the shared initialized flag. scheduleSynchronization first cancels
 * every sync request. Before 06:00 it then sets up a 24-hour periodic job; otherwise it sets up a
 * one-off job whose window opens around the next midnight and lasts six hours. SyncJob calls
 * scheduleSynchronization again after a one-off run, and every request needs a connected network.
 */
package co.ixrotor.call.recorder.data.job;

import android.content.Context;

import co.ixrotor.call.recorder.di.DI;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import timber.log.Timber;

public class JobCenter {

  /**
   * Stays true unless initialize catches an exception; after that, scheduling and cancelling
   * return early and never reach JobManager.instance().
   */
  public static boolean initialized = true;

  public static void initialize(Context context) {
    try {
      final JobCreator jobCreator = new AppJobCreator(DI.appComponent().getSyncController());
      JobManager.create(context).addJobCreator(jobCreator);
    } catch (Exception e) {
      Crashlytics.logException(e);
      Timber.e(e);
      initialized = false;
    }
  }

  public static void scheduleSynchronization() {
    if (!initialized) return;

    // Cancelling first leaves at most the one request built below pending under SYNC_TAG.
    cancelSynchronization();
    final DateTime now = DateTime.now();
    if (isNight(now)) {
      schedulePeriodicJob();
    } else {
      scheduleToWaitNight(now.getHourOfDay());
    }
  }

  public static void cancelSynchronization() {
    if (!initialized) return;

    Timber.i("CLOUD/ SCHEDULE/ cancelled");
    JobManager.instance().cancelAllForTag(AppJobCreator.SYNC_TAG);
  }

  private static void schedulePeriodicJob() {
    new JobRequest.Builder(AppJobCreator.SYNC_TAG)
        .setPeriodic(TimeUnit.HOURS.toMillis(24))
        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
        .setUpdateCurrent(true)
        .build()
        .schedule();
    Timber.i("CLOUD/ SCHEDULE/ periodic");
  }

  private static boolean isNight(DateTime dateTime) {
    final int hour = dateTime.getHourOfDay();
    // Hours 0 to 5 count as night.
    return hour < 6;
  }

  private static void scheduleToWaitNight(int hour) {
    // Example: at 14:30 the hour is 14, so toEndOfDay is 10 and the window runs from 10 to 16
    // hours ahead, about 00:30 to 06:30; minutes are dropped, so the start lands past midnight by
    // the current minutes.
    final int toEndOfDay = 24 - hour;
    new JobRequest.Builder(AppJobCreator.SYNC_TAG)
        .setExecutionWindow(TimeUnit.HOURS.toMillis(toEndOfDay), TimeUnit.HOURS.toMillis(toEndOfDay + 6))
        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
        .setUpdateCurrent(true)
        .build()
        .schedule();
    Timber.i("CLOUD/ SCHEDULE/ to night %s %s", toEndOfDay, (toEndOfDay + 6));
  }

}
