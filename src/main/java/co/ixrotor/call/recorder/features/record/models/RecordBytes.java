/*
 * Pairs an MP3 byte buffer with the count of its bytes that hold encoded data.
 */
package co.ixrotor.call.recorder.features.record.models;

public class RecordBytes {

    public byte[] mp3Bytes;
    public int bytesEncoded;

    public RecordBytes(byte[] bytes, int bytesNumber) {
        this.mp3Bytes = bytes;
        this.bytesEncoded = bytesNumber;
    }

}
