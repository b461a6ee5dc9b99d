/*
 * Caches contact display data per phone number, keyed by the normalized number. updateFromDisk
 * looks a number up in the contacts provider and takes the first name, photo URI and contact id it
 * finds. When no URI exists, it decodes a stored contact photo instead, then stores the result.
 * getCachedInfo and containsInfo read the map, and refreshCallsInfo discards all entries at once.
 * A failed lookup still stores a bare entry, so containsInfo then reports that number as cached.
 */
package co.ixrotor.call.recorder.data.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import co.ixrotor.call.recorder.data.db.DeviceDatabase;
import co.ixrotor.call.recorder.models.ContactInfo;
import co.ixrotor.call.recorder.utils.ImagesUtils;
import co.ixrotor.call.recorder.utils.NumberUtil;

import com.crashlytics.android.Crashlytics;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AppCache {

    private final Context context;
    /**
     * Keys are numbers after NumberUtil.clearNumber. Every lookup must normalize the same way. The
     * map is concurrent: each call list converts on its own io thread.
     */
    private Map<String, ContactInfo> callsInfo;
    private final DeviceDatabase deviceDatabase;
    private final ImagesUtils imagesUtils;

    /**
     * Order matters: handleResultCursor reads the id, name and photo URI through indexes 0 to 2 of
     * this array.
     */
    private String[] INFO_PROJECTION = {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI, Contacts.STARRED};

    @Inject
    public AppCache(Context context, DeviceDatabase deviceDatabase, ImagesUtils imagesUtils) {
        this.context = context;
        this.deviceDatabase = deviceDatabase;
        this.imagesUtils = imagesUtils;
        callsInfo = new ConcurrentHashMap<>();
    }

    public ContactInfo getCachedInfo(String number) {
        return callsInfo.get(NumberUtil.clearNumber(number));
    }

    public boolean containsInfo(String number) {
        return callsInfo.containsKey(NumberUtil.clearNumber(number));
    }

    /**
     * Swaps in a fresh map instead of clearing the old one. Afterwards containsInfo is false for
     * every number until it is loaded again.
     */
    public void refreshCallsInfo() {
        callsInfo = new ConcurrentHashMap<>();
    }

    public void updateFromDisk(String number) {
        String clearedNumber = NumberUtil.clearNumber(number);

        // The cleared number is URI-encoded into the lookup path, so any reserved characters left
        // in it are escaped.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(clearedNumber));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, INFO_PROJECTION, null, null, null);
        } catch (Exception e) {
            Timber.e(e, "updateFromDisk for %s %s ", clearedNumber, number);
            Crashlytics.logException(e);
        }
        // Without a cursor, an entry holding only the raw number is stored under the cleared key.
        ContactInfo info = cursor != null ? handleResultCursor(cursor, number) : new ContactInfo(number);
        callsInfo.put(clearedNumber, info);
    }

    /**
     * Several contacts can match one number. For each field the first non-null value across the
     * rows wins, and the id comes from the first row with a non-zero id. A cursor with no rows
     * yields an entry holding only the number.
     */
    private ContactInfo handleResultCursor(Cursor cursor, String number) {
        ContactInfo info = new ContactInfo(number);
        long contactId = 0;
        while (cursor.moveToNext()) {
            if (contactId == 0) {
                contactId = cursor.getLong(cursor.getColumnIndex(INFO_PROJECTION[0]));
            }
            if (info.name == null) {
                info.name = cursor.getString(cursor.getColumnIndex(INFO_PROJECTION[1]));
            }
            if (info.photoUri == null) {
                String str = cursor.getString(cursor.getColumnIndex(INFO_PROJECTION[2]));
                info.photoUri = str != null ? Uri.parse(str) : null;
            }
        }

        // The photo is read from deviceDatabase and decoded into photoBitmap only when no row gave
        // a photo URI and an id was found. A decode failure is logged and leaves the bitmap unset.
        if (info.photoUri == null && contactId != 0) {
            InputStream stream = deviceDatabase.getContactPhotoStream(contactId);
            if (stream != null) {
                try {
                    info.photoBitmap = imagesUtils.decodeUri(stream);
                    stream.close();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }

        cursor.close();
        return info;
    }
}
