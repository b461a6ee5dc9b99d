/*
 * Integer identifiers for the UI modes: default, delete and search.
 */
package co.ixrotor.call.recorder.models;

public class ModeUI {
    public static final int DEFAULT = 0;
    public static final int DELETE = 1;
    public static final int SEARCH = 2;
}
