/*
 * Immutable value carrying one recording's id, name, file path and duration text, written to and
 * read back from a Parcel so it can travel in a Bundle. writeToParcel and the Parcel constructor
 * must keep the same field order, so a new field has to be added at the same place in both.
 */
package co.ixrotor.call.recorder.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recording handed to the player and the editor through fragment arguments. The id is the row
 * id in the calls table; the duration is display text such as "02:05".
 */
public class AudioItem implements Parcelable {

    private final long id;
    private final String name;
    private final String filePath;
    private final String durationText;

    public AudioItem(long id, String name, String filePath, String durationText) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.durationText = durationText;
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected AudioItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        filePath = in.readString();
        durationText = in.readString();
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild single items and arrays.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDurationText() {
        return durationText;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeString accepts null, so a null name, path or duration comes back as null.
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(durationText);
    }
}
