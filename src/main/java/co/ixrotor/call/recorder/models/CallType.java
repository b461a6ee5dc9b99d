/*
 * Integer call types; CallDb stores these values in its type column.
 */
package co.ixrotor.call.recorder.models;

public class CallType {
    public static final int ALL = 0;
    public static final int INCOMING = 1;
    public static final int OUTGOING = 2;
}
