/*
 * Reports whether the device's default locale lays text out right to left, using a call available
 * from API 17 onward.
 */
package co.ixrotor.call.recorder.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class DirectionUtils {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

}
