/*
 * Holds the recording preferences (which call directions to record, the record method and
 * first-launch flags) in KeyStorage. The constructor seeds the record method once, when the stored
 * FIRST_SETTINGS_LAUNCH flag still reads as its default true.
 */
package co.ixrotor.call.recorder.data.local;

import android.os.Build;

import co.ixrotor.call.recorder.features.record.models.RecordType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsStorage {

  private final KeyStorage storage;

  @Inject
  public SettingsStorage(KeyStorage storage) {
    this.storage = storage;

    // The default is written before the flag is cleared, so the seeding runs once per preferences
    // store and later constructions keep the user's choice.
    if (storage.getBoolean(Keys.FIRST_SETTINGS_LAUNCH)) {
      setDefaultRecordMethod();
      storage.saveBoolean(Keys.FIRST_SETTINGS_LAUNCH, false);
    }
  }

  private void setDefaultRecordMethod() {
    // API 23 (M) and above gets AUDIO_RECORDER; older devices get MEDIA_RECORDER.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      setRecordMethod(RecordType.AUDIO_RECORDER);
    } else {
      setRecordMethod(RecordType.MEDIA_RECORDER);
    }
  }

  public void setIncomingEnabled(boolean enabled) {
    storage.saveBoolean(Keys.INCOMING_ENABLED, enabled);
  }

  /**
   * The direction toggles and first-launch flags read true until they are written.
   */
  public boolean getIncomingEnabled() {
    return storage.getBoolean(Keys.INCOMING_ENABLED);
  }

  public void setOutgoingEnabled(boolean enabled) {
    storage.saveBoolean(Keys.OUTGOING_ENABLED, enabled);
  }

  public boolean getOutgoingEnabled() {
    return storage.getBoolean(Keys.OUTGOING_ENABLED);
  }

  public void setAllEnabled(boolean enabled) {
    storage.saveBoolean(Keys.ALL_ENABLED, enabled);
  }

  public boolean getAllEnabled() {
    return storage.getBoolean(Keys.ALL_ENABLED);
  }

  public void setRecordMethod(int type) {
    storage.saveInt(Keys.RECORD_METHOD, type);
  }

  public int getRecordMethod() {
    // Would read 0 if unset, but the constructor stores a method on first launch.
    return storage.getInt(Keys.RECORD_METHOD);
  }

  public void setFirstAppLaunch(boolean firstLaunch) {
    storage.saveBoolean(Keys.FIRST_APP_LAUNCH, firstLaunch);
  }

  public boolean getFirstAppLaunch() {
    return storage.getBoolean(Keys.FIRST_APP_LAUNCH);
  }

  public boolean getEditorOpenedFirst() {
    return storage.getBoolean(Keys.EDITOR_OPENED_FIRST);
  }

  public void setEditorOpenedFirst(boolean firstLaunch) {
    storage.saveBoolean(Keys.EDITOR_OPENED_FIRST, firstLaunch);
  }

}
