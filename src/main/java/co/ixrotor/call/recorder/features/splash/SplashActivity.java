/*
 * Starts the RenneTec ad SDK and its first ad load when the activity opens, then replaces the
 * current screen with the splash screen.
 */
package co.ixrotor.call.recorder.features.splash;

import co.ixrotor.call.recorder.base.BaseActivity;
import co.ixrotor.call.recorder.navigation.Screens;

import com.rennetec.RenneTec;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

public class SplashActivity extends BaseActivity {

    private static final String API_KEY = "YOUR_RENNETEC_API_KEY";

    @Override
    protected void openFirstScreen() {
        RenneTec.initialize(this, API_KEY);
        // Loading starts before the splash screen is shown, so an ad may already be ready when
        // SplashPresenter first checks.
        RenneTec.load();
        navigator.applyCommands(new Command[]{new Replace(Screens.SPLASH, null)});
    }

}
