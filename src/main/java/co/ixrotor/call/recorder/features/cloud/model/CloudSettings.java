/*
 * Immutable holder of two cloud flags, wifiOnly and cloudSync, set once in the constructor and
 * read back through plain getters.
 */
package co.ixrotor.call.recorder.features.cloud.model;

public class CloudSettings {

    private final boolean wifiOnly;
    private final boolean cloudSync;

    public CloudSettings(final boolean wifiOnly, final boolean cloudSync) {
        this.wifiOnly = wifiOnly;
        this.cloudSync = cloudSync;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isCloudSync() {
        return cloudSync;
    }
}
