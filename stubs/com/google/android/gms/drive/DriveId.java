// Stand-in for play-services-drive's DriveId: names one file or directory of the local Drive folder.
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {

    final File file;

    DriveId(File file) {
        this.file = file;
    }

    /**
     * Unchecked here; Drive throws if the id is known to be a folder.
     */
    public DriveFile asDriveFile() {
        return () -> this;
    }

    public DriveFolder asDriveFolder() {
        return () -> this;
    }

    public DriveResource asDriveResource() {
        return () -> this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId:" + file.getPath();
    }
}
