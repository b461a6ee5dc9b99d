// Stand-in for the unserved play-services-drive entry point: the "Drive" is a folder on this device.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public final class Drive {

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private static File rootDirectory;

    private Drive() {
    }

    /** Where the stand-in keeps its Drive; null restores the default (files dir/drive-standin). */
    public static void setRootDirectory(File directory) {
        rootDirectory = directory;
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        // The account is ignored, so every account shares one folder, unlike the real service,
        // which acts for the given account.
        return new DriveResourceClient(rootDirectory != null ? rootDirectory : new File(context.getFilesDir(), "drive-standin"));
    }
}
