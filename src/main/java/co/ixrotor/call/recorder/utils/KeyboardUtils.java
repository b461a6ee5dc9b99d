/*
 * Static helpers that open and close the soft keyboard through the InputMethodManager system
 * service. Both return at once on a null activity and skip the call when the service is
 * unavailable; hiding needs only a window token, while showing first moves focus to the given
 * view.
 */
package co.ixrotor.call.recorder.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     * A null activity (a detached fragment) does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view always belongs to the window, so its token still lets the keyboard
            // close when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        // The view must not be null; focus comes first so the keyboard attaches to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
