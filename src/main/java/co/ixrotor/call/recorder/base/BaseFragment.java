/*
 * Gives every screen fragment one helper for a blocking progress dialog: showing replaces any
 * visible dialog, and hiding dismisses it.
 */
package co.ixrotor.call.recorder.base;

import android.app.ProgressDialog;
import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpAppCompatFragment;

/**
 * Base for the screens' fragments. Moxy injects their presenters, and one modal progress dialog
 * is shared by the subclasses.
 */
public abstract class BaseFragment extends MvpAppCompatFragment {

    /**
     * A subclass may also assign its own dialog here; toggleLoading(false, ...) dismisses whichever
     * is showing.
     */
    protected ProgressDialog loading;

    /**
     * Shows a modal spinner with the given text, or hides the current one. The text is ignored
     * when hiding.
     */
    public void toggleLoading(boolean show, @StringRes int textRes) {
        if (show) {
            // A dialog that is still showing is dismissed first, because once the field is
            // reassigned this class can no longer close it.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            loading = new ProgressDialog(getContext());
            loading.setIndeterminate(true);
            loading.setMessage(getString(textRes));
            // Back presses and outside taps cannot close it, so only a later call with show false
            // removes it.
            loading.setCancelable(false);
            loading.show();
        } else if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
