/*
 * Reads device data through the ContentResolver for the rest of the app, either as a Cursor
 * wrapped in a Single for an arbitrary content query or as a contact's photo stream. One instance
 * is shared under the singleton scope.
 */
package co.ixrotor.call.recorder.data.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import co.ixrotor.call.recorder.models.CursorRequest;
import co.ixrotor.call.recorder.models.EmptyCursor;

import io.reactivex.Single;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceDatabase {

    private final ContentResolver resolver;

    @Inject
    public DeviceDatabase(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public Single<Cursor> retrieveData(CursorRequest request) {

        // The query runs inside flatMap, so it happens on subscription and on the subscribing
        // thread, not when retrieveData is called.
        return Single.just(request)
                .flatMap(r -> createCursor(r.uri, r.projection, r.selection, r.selectionArgs, r.sort));
    }

    private Single<Cursor> createCursor(Uri uri,
                                        String[] projection,
                                        String selection,
                                        String[] selectionArgs,
                                        String sortOrder) {

        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);

        // ContentResolver.query can return null, and a Single cannot emit null, so an EmptyCursor
        // stands in and subscribers always receive a Cursor.
        if (cursor != null) {
            return Single.just(cursor);
        } else {
            return Single.just(new EmptyCursor());
        }
    }

    public InputStream getContactPhotoStream(long contactId) {
        // Builds the contact's URI by appending the id to the contacts content URI, e.g. id 42
        // gives that URI with "/42" at the end.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // true asks for the high-resolution photo when one exists; the call returns null when the
        // contact has no photo, and the caller must close the stream.
        return ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri, true);
    }
}
