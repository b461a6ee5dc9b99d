/*
 * Mutable row model for a call list; only the number is fixed at construction, and setters fill
 * the rest. getInfoType tags it as a call among other InfoUI rows. Equality and hashing rest on id
 * alone, so setId must run before the item goes into a hash-based collection, and id must not
 * change while it is there.
 */
package co.ixrotor.call.recorder.models;

import android.graphics.Bitmap;
import android.net.Uri;

import co.ixrotor.call.recorder.features.info.models.InfoUI;

/**
 * A call row in the lists. Name and photo start null and are filled from the contact cache.
 * Two items are equal when they have the same id, so a freshly converted list still matches the
 * selection.
 */
public class CallUI extends InfoUI {

    private final String number;
    /**
     * Defaults to 0 until setId is called, so any two items without an id are equal.
     */
    private long id;
    private String name;
    private Uri photoUri;
    private Bitmap photoBitmap;
    private boolean isSynchronized;
    /**
     * Display text "MM:SS".
     */
    private String duration;
    private int type;
    private String filePath;
    /**
     * Display text "HH:mm".
     */
    private String time;
    /**
     * Days between the call and today; calls with the same id share a sticky header.
     */
    private int headerId;
    private String headerValue;

    public CallUI(String number) {
        this.number = number;
    }

    @Override
    public int getInfoType() {
        // Marks this row as InfoUI.CALL, telling it apart from other InfoUI kinds in a shared
        // list.
        return InfoUI.CALL;
    }

    public String getNumber() {
        return number;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public void setSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof: an instance of a subclass is never equal to a plain
        // CallUI with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        // Only the id counts. A new name, photo or duration does not affect equality; for example,
        // two conversions of row 7 are equal.
        return id == ((CallUI) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits. For example, id 7 gives 7, and equal ids always give
        // equal hashes, matching equals.
        return (int) (id ^ (id >>> 32));
    }
}
