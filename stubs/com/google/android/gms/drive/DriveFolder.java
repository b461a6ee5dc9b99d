// Stand-in for play-services-drive's DriveFolder: a directory of the local Drive folder.
package com.google.android.gms.drive;

public interface DriveFolder extends DriveResource {

    String MIME_TYPE = "application/vnd.google-apps.folder";
}
