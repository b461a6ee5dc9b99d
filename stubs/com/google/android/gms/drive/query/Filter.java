// Stand-in for play-services-drive's query Filter: decides whether an item's metadata matches.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {

    boolean matches(Metadata metadata);
}
