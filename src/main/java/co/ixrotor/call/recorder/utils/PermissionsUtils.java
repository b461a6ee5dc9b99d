/*
 * Checks and requests runtime permissions. checkPermissions inspects the current grant state
 * without prompting. askPermissions asks Dexter for every permission in
 * PermissionsHelper.APP_PERMISSIONS and calls the optional PermissionListener only when all of
 * them end up granted; otherwise it shows an error toast.
 */
package co.ixrotor.call.recorder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;

import com.crashlytics.android.Crashlytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class PermissionsUtils {

    /**
     * Stops at the first permission not granted; with no permissions passed it returns true.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void askPermissions(final Activity activity, final PermissionListener listener) {
        Dexter.withActivity(activity)
                .withPermissions(PermissionsHelper.APP_PERMISSIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        Timber.i("PERMISSIONS ASKED: %s", report.areAllPermissionsGranted());
                        if (!report.areAllPermissionsGranted()) {
                            Toast.makeText(activity, activity.getString(R.string.permissions_error), Toast.LENGTH_SHORT).show();
                        } else if (listener != null) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        Timber.i("Permissions/ %s", Arrays.toString(permissions.toArray()));
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> {
                    Timber.e(error.toString());
                    Crashlytics.logException(new Throwable(error.toString()));
                })
                .onSameThread()
                .check();
    }

    public interface PermissionListener {
        void onGranted();
    }
}
