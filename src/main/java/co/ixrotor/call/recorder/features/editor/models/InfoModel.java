/*
 * Holds a file name, an artist and a free-text info string; all are set once in the constructor
 * and only read afterward.
 */
package co.ixrotor.call.recorder.features.editor.models;

public class InfoModel {

    private String fileName;

    private String artist;

    private String info;

    public InfoModel(String fileName, String artist, String info) {
        this.fileName = fileName;
        this.artist = artist;
        this.info = info;
    }

    public String getFileName() {
        return fileName;
    }

    public String getArtist() {
        return artist;
    }

    public String getInfo() {
        return info;
    }
}
