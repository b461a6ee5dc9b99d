/*
 * Hosts the app's fragment screens in one container and turns router commands into screen changes
 * and system actions. Injected collaborators are set in onCreate. The navigator is bound to
 * navigatorHolder in onResumeFragments and removed in onPause, so router commands reach it only
 * between those two calls. Its applyCommand intercepts some screen keys and custom command types
 * (dialogs, toasts, sharing, browser links, contact picking and cloud sign-ins) and passes the
 * rest to the fragment navigator, which builds fragments through createFragment. Google sign-in
 * returns through onActivityResult and Dropbox through resume, each tracked by a flag; subclasses
 * choose the first screen.
 */
package co.ixrotor.call.recorder.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.Toast;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSettingsFragment;
import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSetupFragment;
import co.ixrotor.call.recorder.features.editor.presentation.ui.EditorFragment;
import co.ixrotor.call.recorder.features.ignore.presentation.ui.IgnoreFragment;
import co.ixrotor.call.recorder.features.info.presentation.ui.InfoFragment;
import co.ixrotor.call.recorder.features.permissions.presentation.ui.PermissionsFragment;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;
import co.ixrotor.call.recorder.features.record.data.ActivityListener;
import co.ixrotor.call.recorder.features.record.data.Notificator;
import co.ixrotor.call.recorder.features.settings.presentation.ui.SettingsFragment;
import co.ixrotor.call.recorder.features.splash.ui.SplashFragment;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.features.user.presentation.ui.LimitFragment;
import co.ixrotor.call.recorder.features.user.presentation.ui.UpgradeDialogFragment;
import co.ixrotor.call.recorder.main.presentation.MainActivity;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.navigation.OpenBrowser;
import co.ixrotor.call.recorder.navigation.Screens;
import co.ixrotor.call.recorder.navigation.Share;
import co.ixrotor.call.recorder.navigation.ShowDialog;
import co.ixrotor.call.recorder.navigation.SystemLocalizedMessage;

import com.crashlytics.android.Crashlytics;
import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;

import javax.inject.Inject;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.android.SupportFragmentNavigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Transition length in milliseconds; Forward transitions use it whole for the enter slide and
     * halved, 150 ms, for the return slide and the exit fade.
     */
    private static final int ANIM_DEFAULT_TIME = 300;

    /**
     * Request code for the Google sign-in activity; onLocalActivityResult consumes every result
     * with this code, so other requests started from here must use a different code.
     */
    private static final int SIGN_IN_GOOGLE_REQUEST = 1;

    @Inject
    protected AppRouter appRouter;
    @Inject
    protected NavigatorHolder navigatorHolder;
    @Inject
    protected SyncRepository syncRepository;
    @Inject
    protected UserRepository userRepository;
    @Inject
    protected SettingsStorage settingsStorage;
    @Inject
    protected PermissionsHelper permissionsHelper;
    @Inject
    protected Notificator notificator;
    @Inject
    protected AnalyticsCenter analytics;

    /**
     * Set when the Google sign-in activity is launched and cleared when its result arrives;
     * GOOGLE_DRIVE is stored only if it is still set and the result is RESULT_OK.
     */
    private boolean updateGoogleSettings;
    /**
     * Set when the Dropbox OAuth flow starts; that flow comes back by resuming this activity
     * rather than through onActivityResult, so onResumeFragments checks and clears it.
     */
    private boolean updateDropboxSettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_main);

        // Fields are injected here, before openFirstScreen and before any navigator command can
        // read userRepository, settingsStorage or permissionsHelper.
        DI.appComponent().inject(this);

        // After recreation the fragment manager restores the existing fragments, so the first
        // screen is opened only on a fresh start to avoid stacking a second copy.
        if (savedInstanceState == null) {
            openFirstScreen();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        ActivityListener.activityResumed();
        // Bound after the fragments have resumed and removed again in onPause.
        navigatorHolder.setNavigator(navigator);

        // returning from the Dropbox sign-in
        if (updateDropboxSettings) {
            updateDropboxSettings = false;
            // The flag only shows that the Dropbox flow was started, so any return after it stores
            // DROPBOX. Google sign-in stores GOOGLE_DRIVE.
            syncRepository.setCloudStorageType(CloudType.DROPBOX);
        }

        // Runs on every resume, so post-record notifications are cleared each time the user
        // returns to the activity.
        notificator.clearPostRecordNotifications();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityListener.activityPaused();
        navigatorHolder.removeNavigator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract void openFirstScreen();

    /**
     * Opens the contact picker with the caller's request code; onLocalActivityResult does not
     * consume that code, so onActivityResult passes the result to the fragment in the container.
     */
    private void goToSelectContactScreen(int requestCode) {
        startActivityForResult(new Intent(this, ContactPickerActivity.class)
                .putExtra("EXTRA_THEME", R.style.PickerTheme)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.PHONE.name())
                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name())
                , requestCode);
    }

    private void googleSignIn() {
        // Set before launching so onLocalActivityResult can tell that the result belongs to this
        // flow; both the Drive file and app-folder scopes are requested.
        updateGoogleSettings = true;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_FILE)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
        startActivityForResult(googleSignInClient.getSignInIntent(), SIGN_IN_GOOGLE_REQUEST);
    }

    private void dropboxSignIn() {
        updateDropboxSettings = true;

        // No result comes back through onActivityResult; the return is detected in
        // onResumeFragments through updateDropboxSettings.
        Auth.startOAuth2Authentication(this, getString(R.string.key_dropbox));
    }

    private void goToBrowser(String link) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        // Only a SecurityException is caught; it is logged and reported, and the user sees the
        // perm_denial text through the navigator's SystemLocalizedMessage branch.
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            Timber.e(e);
            Crashlytics.logException(e);
            navigator.applyCommands(new Command[]{new SystemLocalizedMessage(R.string.perm_denial)});
        }
    }

    private void goToMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task, including
        // this one, so back from MainActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void shareContent(Share export) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The file is exposed as a content URI from the FileProvider named by provider_authority;
        // on a null URI the error is reported and a share_error toast is shown instead of the
        // chooser.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.provider_authority), export.getFile());
        if (uri == null) {
            Crashlytics.logException(new Throwable("Share error: " + export.getFile().getPath()));
            navigator.applyCommands(new Command[]{new SystemLocalizedMessage(R.string.share_error)});
            return;
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setDataAndType(uri, export.getType());

        Intent chooser = Intent.createChooser(intent, getString(export.getMessageId()));
        startActivity(chooser);

        // Recorded as soon as the chooser is started, so it counts opened share sheets, not
        // completed shares.
        analytics.recordingShared();
    }

    /**
     * Created during field initialization and kept for the activity's lifetime; commands it does
     * not intercept go to SupportFragmentNavigator, which swaps fragments in container_fragment.
     */
    protected Navigator navigator = new SupportFragmentNavigator(getSupportFragmentManager(), R.id.container_fragment) {

        @Override
        public void applyCommand(Command command) {
            // Forward commands are checked by screen key: some keys start activities or sign-in
            // flows instead of fragments and return early, MAIN may be rewritten, and PLAYER is
            // redirected when the limit is reached.
            if (command instanceof Forward) {
                Forward forward = (Forward) command;
                if (forward.getScreenKey().equals(Screens.MAIN)) {
                    // Example: without permissions this yields Replace(PERMISSIONS); with
                    // permissions on first launch, Replace(SETUP_CLOUD); with permissions later,
                    // MainActivity is started and null ends the command here.
                    command = resolveTryToOpenMainScreen();
                    if (command == null) {
                        return;
                    }
                } else if (forward.getScreenKey().equals(Screens.SELECT_CONTACT)) {
                    // The transition data must be an Integer request code; any other type throws
                    // ClassCastException.
                    goToSelectContactScreen((Integer) forward.getTransitionData());
                    return;
                } else if (forward.getScreenKey().equals(Screens.GOOGLE_SIGN_IN)) {
                    googleSignIn();
                    return;
                } else if (forward.getScreenKey().equals(Screens.DROPBOX_SIGN_IN)) {
                    dropboxSignIn();
                    return;
                } else if (forward.getScreenKey().equals(Screens.PLAYER) && !userRepository.isActionAllowedLimit()) {
                    // When isActionAllowedLimit is false the Forward is swapped for LIMIT_REACHED
                    // and falls through to super, so the limit screen is pushed in place of the
                    // player.
                    command = new Forward(Screens.LIMIT_REACHED, null);
                }
            } else if (command instanceof ShowDialog) {
                dialog((ShowDialog) command);
                return;
            } else if (command instanceof SystemLocalizedMessage) {

                showSystemMessage(getString(((SystemLocalizedMessage) command).getMessageId()));
                return;

            } else if (command instanceof Share) {

                // Without premium the share is not performed and the router is asked for
                // UPGRADE_DIALOG; the command ends here either way.
                if (userRepository.isActionAllowedPremium()) {
                    shareContent((Share) command);
                } else {
                    appRouter.showDialog(Screens.UPGRADE_DIALOG, null);
                }
                return;
            } else if (command instanceof OpenBrowser) {
                goToBrowser(((OpenBrowser) command).getLink());
                return;
            }


            // Anything not consumed above, including a rewritten MAIN or PLAYER command, is
            // applied as a normal fragment command.
            super.applyCommand(command);
        }

        private void dialog(ShowDialog command) {

            // The key must map to an AppCompatDialogFragment in createFragment, such as
            // UPGRADE_DIALOG; a key mapping to a plain fragment fails this cast.
            AppCompatDialogFragment fragment = (AppCompatDialogFragment) createFragment(command.getScreenKey(), command.getData());

            if (fragment != null) {
                // Shown with the screen key as its fragment tag, outside the container used by the
                // fragment commands.
                fragment.show(getSupportFragmentManager(), command.getScreenKey());
            } else {
                // Reached for keys that createFragment returns null for.
                unknownScreen(command);
            }
        }

        @Override
        protected void setupFragmentTransactionAnimation(
                Command command,
                Fragment currentFragment,
                Fragment nextFragment,
                FragmentTransaction fragmentTransaction) {
            // Only Forward gets transitions here; for every other command this method sets none.
            if (command instanceof Forward) {
                String screenKey = ((Forward) command).getScreenKey();
                // SDK_INT above LOLLIPOP means API 22 and later use framework Slide and Fade: the
                // next fragment slides in from the end edge over 300 ms and slides back out in 150
                // ms, while the current one fades out in 150 ms with no reenter transition.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    Slide enterTransition = new Slide();
                    enterTransition.setDuration(ANIM_DEFAULT_TIME);
                    enterTransition.setSlideEdge(Gravity.END);

                    Slide returnTransition = new Slide();
                    returnTransition.setDuration(ANIM_DEFAULT_TIME / 2);
                    returnTransition.setSlideEdge(Gravity.END);

                    Fade exitTransition = new Fade();
                    exitTransition.setDuration(ANIM_DEFAULT_TIME / 2);

                    currentFragment.setExitTransition(exitTransition);
                    currentFragment.setReenterTransition(null);
                    nextFragment.setEnterTransition(enterTransition);
                    nextFragment.setReturnTransition(returnTransition);


                } else {

                    // Older versions share one support Fade of 300 ms as the exit of the current
                    // fragment and the enter of the next.
                    TransitionSet transition = new TransitionSet();
                    android.support.transition.Fade fade = new android.support.transition.Fade();

                    fade.setDuration(ANIM_DEFAULT_TIME);
                    transition.addTransition(fade);

                    currentFragment.setExitTransition(transition);
                    nextFragment.setEnterTransition(transition);

                }
                fragmentTransaction.setReorderingAllowed(true);
            }
        }

        @Override
        protected Fragment createFragment(String screenKey, Object data) {

            // Returns null for keys without a fragment, such as SELECT_CONTACT or the sign-in
            // keys, which applyCommand handles before reaching here; PLAYER and EDITOR expect an
            // AudioItem as data and INFO a String, and another type throws ClassCastException.
            switch (screenKey) {
                case Screens.SPLASH:
                    return SplashFragment.newInstance();
                case Screens.MAIN:
                    return MainFragment.newInstance();
                case Screens.PLAYER:
                    return PlayerFragment.newInstance((AudioItem) data);
                case Screens.EDITOR:
                    return EditorFragment.newInstance((AudioItem) data);
                case Screens.SETTINGS:
                    return SettingsFragment.newInstance();
                case Screens.IGNORE:
                    return IgnoreFragment.newInstance();
                case Screens.INFO:
                    return InfoFragment.newInstance((String) data);
                case Screens.CLOUD_SETTINGS:
                    return CloudSettingsFragment.newInstance();
                case Screens.PERMISSIONS:
                    return PermissionsFragment.newInstance();
                case Screens.SETUP_CLOUD:
                    return CloudSetupFragment.newInstance();
                case Screens.UPGRADE_DIALOG:
                    return UpgradeDialogFragment.newInstance();
                case Screens.LIMIT_REACHED:
                    return LimitFragment.newInstance();

                default:
                    return null;
            }
        }

        @Override
        protected void showSystemMessage(String message) {
            Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void exit() {
            finish();
        }
    };

    @Override
    public void onBackPressed() {

        // A fragment implementing BackButtonListener takes over back handling entirely; the
        // activity's default back runs only when the container holds no such fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        if (fragment != null && fragment instanceof BackButtonListener) {
            ((BackButtonListener) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("RESULT/ BASE reqCode %s, resCode %s, data %s", requestCode, resultCode, data);
        // Results consumed locally, which is only the Google sign-in code, stop here.
        if (onLocalActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Requests started by the activity itself, such as the contact picker, are forwarded to
        // the fragment now in the container so it can read the result.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean onLocalActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SIGN_IN_GOOGLE_REQUEST:
                // The result is consumed even when cancelled; GOOGLE_DRIVE is stored only for
                // RESULT_OK while the flag from googleSignIn is set, and the flag is cleared
                // either way.
                if (resultCode == RESULT_OK && updateGoogleSettings) {
                    syncRepository.setCloudStorageType(CloudType.GOOGLE_DRIVE);
                }
                updateGoogleSettings = false;
                return true;
        }
        return false;
    }

    private Command resolveTryToOpenMainScreen() {
        if (permissionsHelper.checkAppPermissions()) {
            if (settingsStorage.getFirstAppLaunch()) {
                // Cleared before returning, so the cloud setup screen is shown only once, on the
                // first launch with permissions granted.
                settingsStorage.setFirstAppLaunch(false);
                return new Replace(Screens.SETUP_CLOUD, null);
            } else {
                // Starts MainActivity and then falls through to return null, telling applyCommand
                // there is nothing left to apply.
                goToMainScreen();
            }
        } else {
            return new Replace(Screens.PERMISSIONS, null);
        }
        return null;
    }
}
