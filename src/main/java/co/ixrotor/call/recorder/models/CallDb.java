/*
 * Room entity for the "calls" table that holds one recorded call: its phone number, recording file
 * path, call type, date, duration, and per-cloud sync and deletion flags. CallsRepository reads
 * these records, sets deleteFromCloud and writes them back. Its test data fills them with CallType
 * values, dates in milliseconds and paths under the records directory.
 */
package co.ixrotor.call.recorder.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "calls")
public class CallDb {

    public static final String PRIVATE_NUMBER = "Private number";

    /**
     * Room assigns the id when a record with id 0 is inserted, so new records leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;
    @ColumnInfo(name = "number")
    private String number;
    @ColumnInfo(name = "file")
    private String filePath;
    /**
     * Holds one of the CallType constants, such as INCOMING or OUTGOING.
     */
    @ColumnInfo(name = "type")
    private int type;
    /**
     * Epoch milliseconds, as CallsRepository fills it from DateTime.getMillis.
     */
    @ColumnInfo(name = "date")
    private long date;
    @ColumnInfo(name = "duration")
    private int duration;
    /**
     * Set once this call has been synced to Google.
     */
    @ColumnInfo(name = "synced_google")
    private boolean syncedGoogle;
    /**
     * Set once this call has been synced to Dropbox.
     */
    @ColumnInfo(name = "synced_dropbox")
    private boolean syncedDropbox;
    /**
     * The column is named "deletedCloud" while the field is deleteFromCloud, so queries must use
     * the column name. CallsRepository sets it on calls whose files it has deleted.
     */
    @ColumnInfo(name = "deletedCloud")
    private boolean deleteFromCloud;

    public void setId(long id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSyncedGoogle() {
        return syncedGoogle;
    }

    public void setSyncedGoogle(boolean syncedGoogle) {
        this.syncedGoogle = syncedGoogle;
    }

    public void setSyncedDropbox(boolean syncedDropbox) {
        this.syncedDropbox = syncedDropbox;
    }

    public boolean isSyncedDropbox() {
        return syncedDropbox;
    }

    public boolean isDeleteFromCloud() {
        return deleteFromCloud;
    }

    public void setDeleteFromCloud(boolean deleteFromCloud) {
        this.deleteFromCloud = deleteFromCloud;
    }

    /**
     * Lists every stored column, which is useful when logging records.
     */
    @Override public String toString() {
        return "CallDb{" +
                "id=" + id +
                ", type=" + type +
                ", number='" + number + '\'' +
                ", date=" + date +
                ", duration=" + duration +
                ", filePath='" + filePath + '\'' +
                ", syncedGoogle=" + syncedGoogle +
                ", syncedDropbox=" + syncedDropbox +
                ", deleteFromCloud=" + deleteFromCloud +
                '}';
    }
}
