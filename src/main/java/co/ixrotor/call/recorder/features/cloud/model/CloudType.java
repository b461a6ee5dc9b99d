/*
 * Integer codes for the chosen cloud storage, with NONE as zero.
 */
package co.ixrotor.call.recorder.features.cloud.model;

public class CloudType {

    public static final int NONE = 0;
    public static final int GOOGLE_DRIVE = 1;
    public static final int DROPBOX = 2;
}
