/*
 * Audio file extensions, written without the leading dot.
 */
package co.ixrotor.call.recorder.models;

public class Extensions {
    public static final String EXT_MP3 = "mp3";
    public static final String EXT_3GP = "3gp";
}
