/*
 * Event names sent to AppMetrica, one for each AnalyticsDepartment method; changing a value
 * changes the reported event name.
 */
package co.ixrotor.call.recorder.data.analytics;

public class AnalyticsConstants {

    public static final String ADDED_TO_IGNORE = "added_to_ignore";
    public static final String RECORDING_EDITED = "recording_edited";
    public static final String RECORDING_SHARED = "recording_shared";
    public static final String PASSED_RECORDING_LIMIT = "passed_recording_limit";
}
