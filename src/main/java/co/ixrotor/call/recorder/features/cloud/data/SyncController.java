package co.ixrotor.call.recorder.features.cloud.data;

/**
 * Entry point for starting a sync. The caller chooses trusted.
 */
public interface SyncController {
    void startSynchronization(boolean trusted);
}
