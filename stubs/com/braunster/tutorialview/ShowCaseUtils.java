// Stand-in for the unserved tutorialview library: shows a showcase sequence as a chain of plain dialogs.
package com.braunster.tutorialview;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;

public final class ShowCaseUtils {

    private ShowCaseUtils() {
    }

    /**
     * Shows the steps one after another after delay ms; "Got it" moves to the next step, cancelling
     * ends the sequence. A theme of 0 or less uses the activity's default dialog theme.
     */
    public static void showShowCaseSequence(Activity activity, int theme, int delay, ShowCaseInstance[] sequence) {
        activity.getWindow().getDecorView().postDelayed(() -> show(activity, theme, sequence, 0), delay);
    }

    private static void show(Activity activity, int theme, ShowCaseInstance[] sequence, int index) {
        if (index >= sequence.length || activity.isFinishing()) return;
        ShowCaseInstance step = sequence[index];
        // The step's view and padding are never read, so nothing on screen is pointed at, unlike
        // the library, whose showcase highlights that view.
        AlertDialog dialog = (theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity))
                .setTitle(step.title)
                .setMessage(step.description)
                .setPositiveButton("Got it", (d, which) -> show(activity, theme, sequence, index + 1))
                .create();
        // Keeps the dialog on the other half of the screen from the view it describes.
        dialog.getWindow().setGravity(step.gotItAboveView ? Gravity.TOP : Gravity.BOTTOM);
        dialog.show();
    }
}
