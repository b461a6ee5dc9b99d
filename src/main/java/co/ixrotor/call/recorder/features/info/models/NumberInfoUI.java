/*
 * Mutable holder for what the info screen shows about one phone number: name, photo, incoming,
 * outgoing and total statistics as text, and the recordings list of InfoUI rows. Only number is
 * fixed at construction.
 */
package co.ixrotor.call.recorder.features.info.models;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class NumberInfoUI {

    public final String number;
    public Bitmap photoBitmap;
    public Uri photoUri;
    public String name;
    public String statIncoming;
    public String statOutgoing;
    public String statAll;
    public List<InfoUI> recordings = new ArrayList<>();

    public NumberInfoUI(String number) {
        this.number = number;
    }

    /**
     * Equality depends on number alone, and two null numbers count as equal; photo, name,
     * statistics and recordings are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NumberInfoUI that = (NumberInfoUI) o;

        if (number != null) {
            return number.equals(that.number);
        } else {
            return that.number == null;
        }
    }
}
