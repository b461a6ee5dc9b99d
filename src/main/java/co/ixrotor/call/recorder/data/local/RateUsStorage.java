/*
 * Keeps the rate-prompt counters and the last time it was shown in KeyStorage.
 */
package co.ixrotor.call.recorder.data.local;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RateUsStorage {

  private final KeyStorage storage;

  @Inject
  public RateUsStorage(KeyStorage storage) {
    this.storage = storage;
  }

  /**
   * Counters read 0 until they are set.
   */
  public int getShownFromStartup() {
    return storage.getInt(Keys.SHOWN_FROM_STARTUP);
  }

  public void setShownFromStartup(int shown) {
    storage.saveInt(Keys.SHOWN_FROM_STARTUP, shown);
  }

  public int getPlayerPaused() {
    return storage.getInt(Keys.SHOWN_FROM_PAUSED);
  }

  public void setPlayerPaused(int count) {
    storage.saveInt(Keys.SHOWN_FROM_PAUSED, count);
  }

  public long getLastShownTime() {
    // Reads -1 when no time was ever stored.
    return storage.getLong(Keys.SHOWN_LAST_TIME);
  }

  public void setLastShownTime(long time) {
    storage.saveLong(Keys.SHOWN_LAST_TIME, time);
  }

}
