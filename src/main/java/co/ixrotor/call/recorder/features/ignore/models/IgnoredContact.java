/*
 * Room entity for the "ignored" table. Each row is keyed by the raw phone number and also holds a
 * formatted version of it.
 */
package co.ixrotor.call.recorder.features.ignore.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "ignored")
public class IgnoredContact {

    /**
     * The number is the primary key and final, so it is set only through the constructor and must
     * not be null.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "number")
    private final String number;

    /**
     * Nullable and not final. It is set only in the constructor, since the class has no setter.
     */
    @ColumnInfo(name = "formatted")
    private String formatted;

    public IgnoredContact(@NonNull String number, String formatted) {
        this.number = number;
        this.formatted = formatted;
    }

    public @NonNull String getNumber() {
        return number;
    }

    public String getFormatted() {
        return formatted;
    }
}
