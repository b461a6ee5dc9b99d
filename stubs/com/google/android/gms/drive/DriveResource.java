// Stand-in for play-services-drive's DriveResource: a file or folder of the local Drive folder.
package com.google.android.gms.drive;

public interface DriveResource {

    DriveId getDriveId();
}
