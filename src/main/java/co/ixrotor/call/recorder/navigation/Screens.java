/*
 * String keys that name each screen and dialog; for example, they are passed as the screenKey of
 * AppRouter.showDialog. Each value is a distinct key. The upgrade, limit and cloud setup keys
 * contain spaces rather than underscores, so code that matches them must use the exact text.
 */
package co.ixrotor.call.recorder.navigation;

public class Screens {

    public static final String SPLASH = "splash";
    public static final String PERMISSIONS = "permissions";
    public static final String MAIN = "main";
    public static final String EDITOR = "editor";
    public static final String PLAYER = "player";
    public static final String INFO = "info";
    public static final String GOOGLE_SIGN_IN = "google_sign_in";
    public static final String SETTINGS = "settings";
    public static final String UPGRADE_DIALOG = "upgrade dialog";
    public static final String LIMIT_REACHED = "limit reached";
    public static final String SETUP_CLOUD = "setup cloud";
    public static final String DROPBOX_SIGN_IN = "dropbox_sign_in";
    public static final String CLOUD_SETTINGS = "cloud_settings";
    public static final String IGNORE = "ignore";
    public static final String SELECT_CONTACT = "select_contact";
}
