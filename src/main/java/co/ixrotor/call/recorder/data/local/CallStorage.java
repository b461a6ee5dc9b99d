/*
 * Keeps the state of the current phone call (number, start time, telephony state, type) in
 * KeyStorage, so it survives between separate callbacks and process restarts.
 */
package co.ixrotor.call.recorder.data.local;

import android.telephony.TelephonyManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CallStorage {

  private final KeyStorage storage;

  @Inject
  public CallStorage(KeyStorage storage) {
    this.storage = storage;
  }

  public void clear() {
    // The cleared values equal KeyStorage's defaults ("" for strings, -1 for longs, 0 for ints,
    // which is also CALL_STATE_IDLE), so after clear the getters read the same as a never-written
    // store.
    setCallNumber("");
    setCallStartDate(-1);
    setCurrentState(TelephonyManager.CALL_STATE_IDLE);
    setCallType(0);
  }

  public void setCurrentState(int state) {
    storage.saveInt(Keys.CALL_STATE, state);
  }

  public int getCurrentState() {
    return storage.getInt(Keys.CALL_STATE);
  }

  public void setCallStartDate(long date) {
    storage.saveLong(Keys.CALL_START_DATE, date);
  }

  public long getCallStartDate() {
    return storage.getLong(Keys.CALL_START_DATE);
  }

  public void setCallNumber(String number) {
    storage.saveString(Keys.CALL_NUMBER, number);
  }

  public String getCallNumber() {
    return storage.getString(Keys.CALL_NUMBER);
  }

  /**
   * The direction of the current call as stored by {@link #setCallType(int)}.
   *
   * @return the stored call type, {@code 0} if none is stored
   */
  public int getCallType() {
    return storage.getInt(Keys.CALL_TYPE);
  }

  public void setCallType(int type) {
    storage.saveInt(Keys.CALL_TYPE, type);
  }


}
