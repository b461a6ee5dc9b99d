// Stand-in for play-services-drive's DriveFile: a plain file of the local Drive folder.
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {

    int MODE_READ_ONLY = 268435456;
}
