/*
 * Integer recording states that RecordRepository's state relay carries.
 */
package co.ixrotor.call.recorder.features.record.models;

public class States {

    public static final int OFF = 0;
    public static final int ON_RECORDING = 1;
    public static final int ON_PAUSED = 2;

}
