/*
 * One method for each tracked user event, implemented by every analytics reporter.
 */
package co.ixrotor.call.recorder.data.analytics;

public interface AnalyticsDepartment {

    void addedToIgnore();

    void recordingEdited();

    void recordingShared();

    void passedRecordingLimit();
}
