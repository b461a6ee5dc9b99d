/*
 * Immutable holder for the three values the settings screen shows: whether incoming and outgoing
 * calls are recorded, and which record method is used. All three are set once in the constructor
 * and only read afterwards.
 */
package co.ixrotor.call.recorder.features.settings.models;

/**
 * Pojo of settings application
 *
 */

public class AppSettings {
    private boolean incomingEnabled;
    private boolean outgoingEnabled;
    /**
     * Holds a RecordType value. The settings views compare it against MEDIA_RECORDER and
     * AUDIO_RECORDER, and no range is checked here.
     */
    private int recordMethod;

    public AppSettings(boolean incomingEnabled, boolean outgoingEnabled, int recordMethod) {
        this.incomingEnabled = incomingEnabled;
        this.outgoingEnabled = outgoingEnabled;
        this.recordMethod = recordMethod;
    }

    public boolean isIncomingEnabled() {
        return incomingEnabled;
    }

    public boolean isOutgoingEnabled() {
        return outgoingEnabled;
    }

    public int getRecordMethod() {
        return recordMethod;
    }
}
