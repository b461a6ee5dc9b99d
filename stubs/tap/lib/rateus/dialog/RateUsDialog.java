// Stand-in for the unserved rate-us library: a stars + feedback dialog that opens the store or reports feedback.
package tap.lib.rateus.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import tap.lib.rateus.listeners.DialogListener;

public class RateUsDialog extends DialogFragment {
    private static final String PREFS = "tap_rate_us";
    private static final String KEY_ENABLED = "enabled";
    private static final String ARG_PACKAGE = "package";
    public static final String TAG = "rate_us_dialog";

    private DialogListener listener;

    public RateUsDialog setDialogListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Context context, FragmentManager manager, String packageName) {
        Bundle args = new Bundle();
        args.putString(ARG_PACKAGE, packageName);
        setArguments(args);
        show(manager, TAG);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean getEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, 0);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser && rating >= 1 && listener != null) listener.onRatingClicked((int) rating - 1);
        });
        content.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        EditText feedback = new EditText(context);
        feedback.setHint("Tell us what you think");
        content.addView(feedback, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setView(content)
                .setPositiveButton("Rate on Google Play", (d, which) -> openStore())
                .setNeutralButton("Send feedback", (d, which) -> {
                    if (listener != null) listener.onFeedback(feedback.getText().toString());
                })
                .setNegativeButton("Cancel", (d, which) -> {
                    if (listener != null) listener.onCancelled();
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onCancelled();
    }

    private void openStore() {
        String packageName = getArguments().getString(ARG_PACKAGE);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        if (listener != null) listener.onGooglePlayClicked();
    }
}
