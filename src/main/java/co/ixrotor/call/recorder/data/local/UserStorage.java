/*
 * Keeps the user's tier flag, recording limit and limit-tracking flag in KeyStorage.
 */
package co.ixrotor.call.recorder.data.local;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserStorage {

  private final KeyStorage storage;

  @Inject
  public UserStorage(KeyStorage storage) {
    this.storage = storage;
  }

  public void setSimpleUser(boolean isSimple) {
    storage.saveBoolean(Keys.SIMPLE_USER, isSimple);
  }

  public boolean isSimpleUser() {
    // Reads true until it is written, and the limit-tracking flag does the same.
    return storage.getBoolean(Keys.SIMPLE_USER);
  }

  public int getRecordLimit() {
    // Reads 0 until a limit is stored.
    return storage.getInt(Keys.RECORD_LIMIT);
  }

  public void setRecordLimit(int recordLimit) {
    storage.saveInt(Keys.RECORD_LIMIT, recordLimit);
  }

  public boolean isNeedTrackLimitPassed() {
    return storage.getBoolean(Keys.LIMIT_PASSED_WASNT_TRIGGERED);
  }

  public void setNeedTrackLimitPassed(boolean triggered) {
    storage.saveBoolean(Keys.LIMIT_PASSED_WASNT_TRIGGERED, triggered);
  }

}
