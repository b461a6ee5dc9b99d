/*
 * Contact details for one phone number. Only number is required and final; name and the photo
 * fields start null and are public to set.
 */
package co.ixrotor.call.recorder.models;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

public class ContactInfo {
    public Uri photoUri;
    public String name;
    @NonNull
    public final String number;
    public Bitmap photoBitmap;

    public ContactInfo(@NonNull String number) {
        this.number = number;
    }
}
