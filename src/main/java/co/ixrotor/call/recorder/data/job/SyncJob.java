/*
 * The job that runs for SYNC_TAG: it starts a sync, then chains the next schedule and returns
 * SUCCESS unconditionally.
 */
package co.ixrotor.call.recorder.data.job;

import android.support.annotation.NonNull;

import co.ixrotor.call.recorder.features.cloud.data.SyncController;

import com.evernote.android.job.Job;

public class SyncJob extends Job {

  private final SyncController controller;

  public SyncJob(SyncController controller) {
    this.controller = controller;
  }

  @Override
  @NonNull
  protected Result onRunJob(Params params) {
    controller.startSynchronization(false);

    // An interval of 0 marks the one-off night-window request, so rescheduling either switches to
    // the periodic job or waits for the next night.
    if (params.getIntervalMs() == 0) {
      JobCenter.scheduleSynchronization();
    }

    return Result.SUCCESS;
  }
}
