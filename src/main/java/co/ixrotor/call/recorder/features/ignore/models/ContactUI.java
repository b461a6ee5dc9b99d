/*
 * Holds one ignored number together with contact details that arrive later. Number and formatted
 * are fixed at construction, while name, photo uri and bitmap stay null until the cache fills
 * them. Because equality and hashing use only the number, a row is found in lists and sets whether
 * or not its details are loaded.
 */
package co.ixrotor.call.recorder.features.ignore.models;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A row of the ignore list. The number is the cleared key of the ignored table; formatted is the
 * number as the contact stored it. Name and photo start null and are filled from the contact
 * cache. Equal when the numbers are equal.
 */
public class ContactUI {

    private final String number;
    private final String formatted;
    private String name;
    private Uri photoUri;
    /**
     * The decoded photo is kept on the row itself, alongside its uri.
     */
    private Bitmap photoBitmap;

    public ContactUI(String number, String formatted) {
        this.number = number;
        this.formatted = formatted;
    }

    public String getNumber() {
        return number;
    }

    public String getFormatted() {
        return formatted;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Throws NullPointerException if this row was built with a null number.
        return number.equals(((ContactUI) o).number);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: rows with the same number share a hash.
        return number.hashCode();
    }
}
