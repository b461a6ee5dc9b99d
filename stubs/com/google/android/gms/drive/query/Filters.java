// Stand-in for play-services-drive's Filters: builds equality filters.
package com.google.android.gms.drive.query;

public final class Filters {

    private Filters() {
    }

    public static Filter eq(SearchableField field, String value) {
        return m -> value.equals(field.valueOf(m));
    }
}
