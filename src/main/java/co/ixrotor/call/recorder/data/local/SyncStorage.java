/*
 * Keeps the cloud sync settings (storage type, Wi-Fi only, enabled, last result) in KeyStorage.
 */
package co.ixrotor.call.recorder.data.local;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SyncStorage {

  private final KeyStorage storage;

  @Inject
  public SyncStorage(KeyStorage storage) {
    this.storage = storage;
  }

  public void setCloudStorage(int type) {
    storage.saveInt(Keys.CLOUD_STORAGE_TYPE, type);
  }

  public int getCloudStorage() {
    return storage.getInt(Keys.CLOUD_STORAGE_TYPE);
  }

  public boolean getWifiOnly() {
    // Wi-Fi only and the last sync state read true until they are written; the storage type reads
    // 0.
    return storage.getBoolean(Keys.WIFI_ONLY);
  }

  public void setWifiOnly(boolean wifiOnly) {
    storage.saveBoolean(Keys.WIFI_ONLY, wifiOnly);
  }

  public boolean getCloudSyncEnabled() {
    // Stored inverted: the unset key reads true, so sync reads as disabled until
    // setCloudSyncEnabled(true) writes false.
    return !storage.getBoolean(Keys.CLOUD_SYNC_DISABLED);
  }

  public void setCloudSyncEnabled(boolean enabled) {
    storage.saveBoolean(Keys.CLOUD_SYNC_DISABLED, !enabled);
  }

  public boolean getLastSyncState() {
    return storage.getBoolean(Keys.LAST_SYNC_SUCCESSED);
  }

  public void setLastSyncState(boolean successed) {
    storage.saveBoolean(Keys.LAST_SYNC_SUCCESSED, successed);
  }

}
