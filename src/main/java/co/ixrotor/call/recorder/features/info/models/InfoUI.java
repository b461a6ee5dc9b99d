/*
 * Base for info list rows; subclasses report their row kind through getInfoType, which is matched
 * against CALL or HEADER.
 */
package co.ixrotor.call.recorder.features.info.models;

public abstract class InfoUI {

    public static final int CALL = 0;
    public static final int HEADER = 1;

    public abstract int getInfoType();
}
