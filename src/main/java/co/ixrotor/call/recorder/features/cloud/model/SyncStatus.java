/*
 * Integer codes for the sync state, with DISABLED as zero.
 */
package co.ixrotor.call.recorder.features.cloud.model;

public class SyncStatus {

    public static final int DISABLED = 0;
    public static final int RUNNING = 1;
    public static final int NOT_SYNCED = 2;
    public static final int SYNCED = 3;
}
