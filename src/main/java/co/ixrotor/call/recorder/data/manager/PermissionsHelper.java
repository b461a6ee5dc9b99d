/*
 * Holds the runtime permissions the recorder needs and checks them against the application context
 * through PermissionsUtils.
 */
package co.ixrotor.call.recorder.data.manager;

import android.Manifest;
import android.content.Context;

import co.ixrotor.call.recorder.utils.PermissionsUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PermissionsHelper {
    private final Context context;
    /**
     * Public and static, so it can be read without an instance. checkAppPermissions tests this
     * whole list in a single call.
     */
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_CONTACTS
    };

    @Inject
    public PermissionsHelper(Context context) {
        this.context = context;
    }

    public boolean checkAppPermissions() {
        return PermissionsUtils.checkPermissions(context, APP_PERMISSIONS);
    }
}
