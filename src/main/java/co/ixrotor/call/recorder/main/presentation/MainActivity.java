/*
 * Sets the main layout and opens the main screen as the first screen.
 */
package co.ixrotor.call.recorder.main.presentation;

import android.os.Bundle;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseActivity;
import co.ixrotor.call.recorder.navigation.Screens;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
    }

    @Override
    protected void openFirstScreen() {
        // A Replace command with null data, so the main screen takes the current navigation slot
        // instead of stacking above it.
        navigator.applyCommands(new Command[]{new Replace(Screens.MAIN, null)});
    }

}
