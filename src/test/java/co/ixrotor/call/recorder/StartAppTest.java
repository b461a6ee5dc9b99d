package co.ixrotor.call.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSetupFragment;
import co.ixrotor.call.recorder.features.permissions.presentation.ui.PermissionsFragment;
import co.ixrotor.call.recorder.features.splash.ui.SplashFragment;
import co.ixrotor.call.recorder.main.presentation.MainActivity;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;

import com.karumi.dexter.DexterActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: `mvn -B test -Dtest=StartAppTest` launches the app as a phone's launcher does, lets
 * the splash run, saves target/start.png and prints the screen it hands on to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @After
    public void tearDown() {
        AppDriver.resetStatics();
    }

    /** Continue asks through Dexter's activity, which must be declared: a refusal stays, all granted goes on. */
    @Test
    public void launcherShowsSplashThenPermissionsOnFirstRun() throws Exception {
        AppDriver app = new AppDriver().start();
        assertTrue(app.describe(), app.screen() instanceof SplashFragment);

        app.waitFor(PermissionsFragment.class, 10000);
        System.out.println("START: " + app.describe() + ", window saved to " + app.screenshot("start"));

        shadowOf(AppDriver.app()).checkActivities(true);
        // The phone's own permission dialog, which the system, not the app, declares.
        PackageManager packageManager = AppDriver.app().getPackageManager();
        ComponentName system = new ComponentName(packageManager.getPermissionControllerPackageName(), "GrantPermissionsActivity");
        ShadowPackageManager packages = shadowOf(packageManager);
        packages.addActivityIfNotPresent(system);
        IntentFilter request = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        request.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(system, request);
        answerContinue(app, PackageManager.PERMISSION_DENIED);
        assertEquals(app.activity.getString(R.string.permissions_error), ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.screen() instanceof PermissionsFragment);

        answerContinue(app, PackageManager.PERMISSION_GRANTED);
        app.waitFor(CloudSetupFragment.class, 10000);
    }

    /** Presses Continue and answers Dexter's request for the five permissions, the last one as given. */
    private static void answerContinue(AppDriver app, int last) {
        Activity permissionsScreen = app.activity;
        app.click(R.id.btn_continue);
        assertTrue(app.describe(), app.activity instanceof DexterActivity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(AppDriver.app()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(new HashSet<>(Arrays.asList(PermissionsHelper.APP_PERMISSIONS)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        int[] results = new int[request.requestedPermissions.length];
        results[results.length - 1] = last;
        if (last == PackageManager.PERMISSION_GRANTED) AppDriver.grantPermissions();
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        app.activity = permissionsScreen;
        app.idle();
    }

    @Test
    public void withPermissionsFirstLaunchGoesToCloudSetupAndSkipToMain() {
        AppDriver.grantPermissions();
        AppDriver app = new AppDriver().start();

        app.waitFor(CloudSetupFragment.class, 10000);
        app.click(R.id.btn_skip);
        app.waitFor(MainFragment.class, 10000);

        assertTrue(app.activity instanceof MainActivity);
        TabLayout tabs = app.activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        System.out.println("START: " + app.describe() + ", window saved to " + app.screenshot("main"));
    }
}
