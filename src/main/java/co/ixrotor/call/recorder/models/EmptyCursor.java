/*
 * Lets callers loop over a query result without a null check, since moveToFirst on this cursor
 * returns false at once.
 */
package co.ixrotor.call.recorder.models;

import android.database.MatrixCursor;

/**
 * A cursor with no columns and no rows, used where a query gave null.
 */
public class EmptyCursor extends MatrixCursor {

    public EmptyCursor() {
        super(new String[0]);
    }
}
