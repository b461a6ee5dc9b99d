package com.rennetec;

import android.app.Activity;
import android.location.Location;

/**
 * Static entry point for loading and presenting RenneTec ads.
 */
public class RenneTec {
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    public static final int SDK_VERSION = 7;

    private static final String TAG = "RenneTec";

    private static RtbManager rtb;

    /**
     * Initialize the RenneTec ad network.
     * <p/>
     * Initializing the ad network requests the ad waterfall
     * from the server.
     * <p/>
     * You may only initialize the ad network once. If you
     * try to initialize it more than once, then this call
     * is ignored.
     *
     * @param activity The app's activity.
     * @param apiKey   The API key from RenneTec.
     */
    public static synchronized void initialize(final Activity activity, String apiKey) {
        // A repeated call returns here before any check, so a second activity or API key is
        // ignored, and a null activity is not rejected once the network is initialized.
        if (initialized()) {
            return;
        }

        if (activity == null) {
            throw new RuntimeException("Activity cannot be empty!");
        }

        // Constructing the manager starts the waterfall request at once. Storing it is what makes
        // initialized() return true.
        rtb = new RtbManager(activity, apiKey);
    }

    /**
     * Determines whether an ad is loaded.
     *
     * @return true if an ad is loaded, otherwise false.
     */
    public static boolean isLoaded() {
        // Every entry point silently does nothing, or returns false, until initialize() has stored
        // the manager.
        if (!initialized()) {
            return false;
        }

        return rtb.isLoaded();
    }

    /**
     * Loads a new ad.
     */
    public static void load() {
        if (!initialized()) {
            return;
        }

        rtb.load(false);
    }

    /**
     * Loads a new ad and shows it once it is loaded.
     */
    public static void loadWithAutoShow() {
        if (!initialized()) {
            return;
        }
        rtb.load(true);
    }

    /**
     * Presents the currently loaded ad to the user.
     */
    public static void showLoadedAd() {
        if (!initialized()) {
            return;
        }

        rtb.showLoadedAd();
    }

    /**
     * Sets the ad listener to receive ad events.
     *
     * @param listener The listener.
     */
    public static void setAdListener(AdListener listener) {
        if (!initialized()) {
            return;
        }

        rtb.setAdListener(listener);
    }

    /**
     * Set Gender information.
     *
     * @param gender One of the gender constants.
     *               {@link RenneTec#GENDER_MALE}, {@link RenneTec#GENDER_FEMALE}
     */
    public static void setGender(int gender) {
        if (!initialized()) {
            return;
        }
        // Any other value is dropped and an earlier valid gender stays in the extras.
        if (gender == GENDER_MALE || gender == GENDER_FEMALE) {
            rtb.getExtras().putInt("gender", gender);
        }
    }

    /**
     * Set User Location information.
     *
     * @param location Location object
     */
    public static void setLocation(Location location) {
        if (!initialized()) {
            return;
        }
        // A null location leaves any earlier location in the extras.
        if (location != null) {
            rtb.getExtras().putParcelable("location", location);
        }
    }

    /**
     * Checks whether the RenneTec ad network has been initialized.
     *
     * @return true if the interface has been initialized.
     * false otherwise.
     */
    public static synchronized boolean initialized() {
        return rtb != null;
    }
}
