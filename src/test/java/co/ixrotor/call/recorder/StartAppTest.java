package co.ixrotor.call.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSetupFragment;
import co.ixrotor.call.recorder.features.permissions.presentation.ui.PermissionsFragment;
import co.ixrotor.call.recorder.features.splash.ui.SplashFragment;
import co.ixrotor.call.recorder.main.presentation.MainActivity;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B test -Dtest=StartAppTest` launches the app as a phone's launcher does, lets
 * the splash run, saves target/start.png and prints the screen it hands on to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsSplashThenPermissionsOnFirstRun() {
        AppDriver app = new AppDriver().start();
        assertTrue(app.describe(), app.screen() instanceof SplashFragment);

        app.waitFor(PermissionsFragment.class, 10000);
        System.out.println("START: " + app.describe() + ", window saved to " + app.screenshot("start"));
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
