/*
 * Integer codes for the two recorder kinds, 0 and 1.
 */
package co.ixrotor.call.recorder.features.record.models;

public class RecordType {
    public static final int MEDIA_RECORDER = 0;
    public static final int AUDIO_RECORDER = 1;
}
