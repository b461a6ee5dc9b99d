/*
 * Decides when to show the rate-us dialog and handles what the user does in it. The startup and
 * player-pause entry points first require a FragmentActivity, the dialog's enabled flag and a full
 * day since the last showing. They then raise a stored counter and show on every fifth startup or
 * every second pause. showForce checks only the activity. Feedback opens a mail chooser whose
 * message carries the rating, OS and device. Feedback or the store button clears the enabled flag,
 * which allConditionsSatisfied then rejects.
 */
package co.ixrotor.call.recorder.data.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import co.ixrotor.call.recorder.data.local.RateUsStorage;

import javax.inject.Inject;
import javax.inject.Singleton;

import tap.lib.rateus.dialog.RateUsDialog;
import tap.lib.rateus.listeners.DialogListener;

@Singleton
public class RateUsManager {
    private final Context context;
    /**
     * Recipients that sendMail puts into EXTRA_EMAIL.
     */
    private static final String[] EMAIL_RECIPIENTS = {"feedback@app.example"};
    private final RateUsStorage rateUsStorage;
    /**
     * Rating picked in the current dialog, or -1 when none was picked. It is reset on each show
     * and read into the feedback text.
     */
    private volatile int rate = -1;
    /**
     * With 5, the startups numbered 5, 10, 15 and so on show the dialog. The pause constant of 2
     * shows it on every second qualifying pause.
     */
    private static final int COUNTING_STARTUP = 5;
    private static final int COUNTING_PLAYER_PAUSED = 2;

    @Inject
    public RateUsManager(Context context, RateUsStorage rateUsStorage) {
        this.context = context;
        this.rateUsStorage = rateUsStorage;
    }

    /**
     * The listener keeps the activity so it can start the mail chooser. Cancelling leaves the
     * dialog enabled, so it can return after the daily gap.
     */
    private RateUsDialog createRateUsDialog(final Activity activity) {
        return new RateUsDialog()
                .setDialogListener(new DialogListener() {
                    @Override
                    public void onFeedback(String message) {
                        sendMail(activity, message);
                        RateUsDialog.setEnabled(context, false);
                    }

                    @Override
                    public void onGooglePlayClicked() {
                        RateUsDialog.setEnabled(context, false);
                    }

                    @Override
                    public void onRatingClicked(int rate) {
                        // Stores the clicked value plus one; this is the number the feedback mail
                        // reports as "Rated".
                        RateUsManager.this.rate = rate + 1;
                    }

                    @Override
                    public void onCancelled() {}
                });
    }

    /**
     * The counter advances only when all conditions hold, and it is saved before the modulo test.
     * A stored 3 becomes 4, and 4 % 2 == 0 shows the dialog. A stored 4 becomes 5 and returns
     * false.
     */
    public boolean showFromPlayer(Activity activity) {
        boolean show = allConditionsSatisfied(activity);
        if (!show) return false;

        int count = rateUsStorage.getPlayerPaused();
        rateUsStorage.setPlayerPaused(++count);
        return show(activity, count % COUNTING_PLAYER_PAUSED == 0);
    }

    /**
     * Same scheme with modulo 5: a stored 4 becomes 5 and shows; a stored 5 becomes 6 and returns
     * false.
     */
    public boolean showFromStartup(Activity activity) {
        boolean show = allConditionsSatisfied(activity);
        if (!show) return false;

        int count = rateUsStorage.getShownFromStartup();
        rateUsStorage.setShownFromStartup(++count);

        return show(activity, count % COUNTING_STARTUP == 0);
    }

    /**
     * Skips the enabled flag, the time gap and the counters. A forced showing still stamps the
     * last shown time, which pushes the next counted showing back by a day.
     */
    public boolean showForce(Activity activity) {
        if (isInvalidActivity(activity)) return false;
        return show(activity, true);
    }

    public boolean allConditionsSatisfied(Activity activity) {
        return !isInvalidActivity(activity)
                && RateUsDialog.getEnabled(context)
                && shouldShowByTime(rateUsStorage.getLastShownTime());
    }

    private boolean isInvalidActivity(Activity activity) {
        // show casts to FragmentActivity to get its support fragment manager; null is rejected
        // here as well.
        return activity == null || !(activity instanceof FragmentActivity);
    }

    /**
     * Returns its flag unchanged, so callers learn whether a dialog was requested. The time is
     * stamped only when a dialog is shown.
     */
    private boolean show(Activity activity, boolean show) {
        if (show) {
            rate = -1;
            // Kept in a local only, so this singleton holds no dialog whose listener captures the
            // activity once it is finished.
            RateUsDialog rateUsDialog = createRateUsDialog(activity);

            rateUsDialog.show(
                    context,
                    ((FragmentActivity) activity).getSupportFragmentManager(),
                    activity.getPackageName()
            );
            rateUsStorage.setLastShownTime(System.currentTimeMillis());
        }
        return show;
    }

    private boolean shouldShowByTime(long lastShownTime) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. A stored time of 0 passes,
        // and a gap of exactly one day counts as due.
        return System.currentTimeMillis() - lastShownTime >= 24 * 60 * 60 * 1000;
    }

    private void sendMail(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        // A bare mailto: URI with SENDTO leaves the recipients to EXTRA_EMAIL.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, EMAIL_RECIPIENTS);

        String appName = getApplicationName(activity);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");

        // A null message becomes empty, so the diagnostic lines are still appended.
        if (message == null)
            message = "";
        message = getAdjustedFeedback(message);

        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // When nothing can handle the chooser, the exception is caught and a toast is shown
            // instead.
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends, after a blank line, the rating, OS version, device and fixed app and AB version
     * lines. Any exception yields the bare message.
     */
    private String getAdjustedFeedback(String message) {
        try {
            return message + "\n\n"
                    + getRate() + "\n"
                    + getAndroidVersion() + "\n"
                    + getDeviceName() + "\n"
                    + "Application version: 1.0.5\n"
                    + "AB version: 7";
        } catch (Exception e) {
            return message;
        }
    }

    private String getRate() {
        try {
            return "Rated: " + rate;
        } catch (Exception e) {
            return "";
        }
    }

    private String getAndroidVersion() {
        try {
            String release = Build.VERSION.RELEASE;
            // For example, SDK level 28 with release "9" gives "Android SDK: 28 (9)".
            return "Android SDK: " + Build.VERSION.SDK_INT + " (" + release +")";
        } catch (Exception e) {
            return "";
        }
    }

    private String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Case-sensitive prefix test that keeps the maker from appearing twice. Manufacturer
            // "acme" with model "acme X1" gives "Device: Acme X1", and with model "X1" gives the
            // same text.
            if (model.startsWith(manufacturer)) {
                return "Device: " + capitalize(model);
            } else {
                return "Device: " + (capitalize(manufacturer) + " " + model);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null or empty gives an empty string. Only the first character changes, and only when it is
     * not already upper case.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private String getApplicationName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means there is no label resource, so the plain label text is used.
            // Any failure gives an empty name, and the subject then reads " Feedback".
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception e) {
            return "";
        }
    }
}
