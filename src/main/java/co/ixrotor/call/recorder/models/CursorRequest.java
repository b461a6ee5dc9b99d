/*
 * Immutable bundle of content query arguments. The constructor takes them in ContentResolver.query
 * order, uri, projection, selection, selectionArgs and sort, and keeps the arrays without copying
 * them.
 */
package co.ixrotor.call.recorder.models;

import android.net.Uri;

public class CursorRequest {
    public final Uri uri;
    public final String selection;
    public final String[] projection;
    public final String[] selectionArgs;
    public final String sort;

    public CursorRequest(Uri uri, String[] projection, String selection, String[] selectionArgs,
                         String sort) {
        this.uri = uri;
        this.selection = selection;
        this.projection = projection;
        this.selectionArgs = selectionArgs;
        this.sort = sort;
    }
}
