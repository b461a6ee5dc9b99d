/*
 * A JobCreator that turns SYNC_TAG into a SyncJob sharing one SyncController, which is why that
 * tag string is public for schedulers.
 */
package co.ixrotor.call.recorder.data.job;

import co.ixrotor.call.recorder.features.cloud.data.SyncController;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AppJobCreator implements JobCreator {
  public static final String SYNC_TAG = "sync_update";

  private final SyncController controller;

  public AppJobCreator(SyncController controller) {
    this.controller = controller;
  }

  @Override
  public Job create(String tag) {
    switch (tag) {
      case SYNC_TAG:
        return new SyncJob(controller);

      default:
        // Any other tag gets null, so this creator makes no job for it.
        return null;
    }
  }
}
