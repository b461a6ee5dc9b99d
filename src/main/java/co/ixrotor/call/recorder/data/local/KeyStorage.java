/*
 * A thin typed wrapper over the app's default SharedPreferences, used by every *Storage class.
 * Reads fall back to fixed defaults, so a missing key is never null. Writes use apply(), which
 * updates memory at once and writes to disk in the background.
 */
package co.ixrotor.call.recorder.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class KeyStorage {

  public static final String DEFAULT_STRING = "";
  public static final int DEFAULT_INT = 0;
  /**
   * Declared as int; getLong widens it, so an unset long key reads as -1L.
   */
  public static final int DEFAULT_LONG = -1;
  /**
   * A missing boolean reads true, which is why flags such as FIRST_SETTINGS_LAUNCH start out true
   * and SyncStorage stores its sync flag inverted.
   */
  private static final boolean DEFAULT_BOOL = true;

  @NonNull
  private SharedPreferences preferences;

  @Inject
  public KeyStorage(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Package-private, so only classes in this package can write booleans.
   */
  void saveBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public boolean getBoolean(String key) {
    return preferences.getBoolean(key, DEFAULT_BOOL);
  }

  public int getInt(String key) {
    return preferences.getInt(key, DEFAULT_INT);
  }

  public void saveInt(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  public long getLong(String key) {
    return preferences.getLong(key, DEFAULT_LONG);
  }

  public void saveLong(String key, long value) {
    preferences.edit().putLong(key, value).apply();
  }

  public void saveString(String key, String string) {
    preferences.edit().putString(key, string).apply();
  }

  public String getString(String key) {
    return preferences.getString(key, DEFAULT_STRING);
  }

}
