package co.ixrotor.call.recorder.data.local;

/**
 * Place for all keys of settings, called and etc to make easy to support keys and migrations
 */

public class Keys {

  /**
   * Record events
   */
  static final String INCOMING_ENABLED = "incoming";
  /**
   * Each value is the name data is saved under, and all values must stay distinct. Renaming one
   * leaves earlier saved data unread.
   */
  static final String OUTGOING_ENABLED = "outgoing";
  static final String ALL_ENABLED = "all";

  /**
   * Record method
   */
  static final String RECORD_METHOD = "record_method";

  static final String FIRST_APP_LAUNCH = "first_app_settings";
  static final String FIRST_SETTINGS_LAUNCH = "first_launch_settings";
  /**
   * Internal save current active phone after call and before returned to AppState - idle
   */
  static final String CALL_STATE = "call_state";
  static final String CALL_START_DATE = "call_start_date";
  static final String CALL_NUMBER = "call_number";
  static final String CALL_TYPE = "call_type";

  /**
   * User data - simple, advanced and limit exceed triggered
   */
  static final String SIMPLE_USER = "simple_user";
  /**
   * The stored name differs from the constant's name. Keep the string as it is so saved values
   * stay readable.
   */
  static final String LIMIT_PASSED_WASNT_TRIGGERED = "limit passed triggered";

  /**
   * The count of available free recordings for free version of app
   */
  static final String RECORD_LIMIT = "record_limit";

  /**
   * Rate Us flags
   */
  static final String SHOWN_FROM_STARTUP = "shown from startup";
  /**
   * Names with spaces are valid and must be kept exactly, spaces included.
   */
  static final String SHOWN_FROM_PAUSED = "shown from paused";
  static final String SHOWN_LAST_TIME = "shown last time";
  static final String EDITOR_OPENED_FIRST = "editor opened first";

  /**
   * Info about cloud sync settings
   */
  static final String CLOUD_STORAGE_TYPE = "cloud_storage_type";
  /**
   * Stored inverted. It reads true through KeyStorage while absent, which means sync is off.
   */
  static final String CLOUD_SYNC_DISABLED = "cloud_sync_disabled";
  static final String WIFI_ONLY = "wifi_only";
  static final String LAST_SYNC_SUCCESSED = "last_sync_successed";
}
