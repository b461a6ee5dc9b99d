// Stand-in for play-services-drive's DriveClient: the code only holds it.
package com.google.android.gms.drive;

public class DriveClient {

    DriveClient() {
    }
}
