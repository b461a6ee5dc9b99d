/*
 * Records each SettingsView call as a command in the Moxy view state and forwards it to every
 * attached view, so a view that attaches later can have the same calls replayed. Each public
 * method builds its command, hands it to mViewCommands.beforeApply, returns early when no view is
 * attached, and otherwise calls the same method on each view and then afterApply. Every command
 * here uses AddToEndSingleStrategy, so the stored queue keeps only the latest value of each toggle
 * for replay.
 */
package co.ixrotor.call.recorder.features.settings.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class SettingsView$$State extends MvpViewState<co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView> implements co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView {
    @Override
    public void toggleIncoming(boolean value) {
        ToggleIncomingCommand toggleIncomingCommand = new ToggleIncomingCommand(value);
        // The command is stored before the view check so the value is kept even when no view is
        // attached yet; on that early return the afterApply step is skipped.
        mViewCommands.beforeApply(toggleIncomingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView view : mViews) {
            view.toggleIncoming(value);
        }

        mViewCommands.afterApply(toggleIncomingCommand);
    }

    public class ToggleIncomingCommand extends ViewCommand<co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView> {
        public final boolean value;

        ToggleIncomingCommand(boolean value) {
            // The name and strategy class tell the command queue how to replace earlier
            // toggleIncoming commands: calling true and then false leaves only false to replay.
            super("toggleIncoming", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView mvpView) {
            // Runs on replay to a newly attached view and repeats the stored value.
            mvpView.toggleIncoming(value);
        }
    }



    @Override
    public void toggleOutgoing(boolean value) {
        ToggleOutgoingCommand toggleOutgoingCommand = new ToggleOutgoingCommand(value);
        mViewCommands.beforeApply(toggleOutgoingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView view : mViews) {
            view.toggleOutgoing(value);
        }

        mViewCommands.afterApply(toggleOutgoingCommand);
    }

    public class ToggleOutgoingCommand extends ViewCommand<co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView> {
        public final boolean value;

        ToggleOutgoingCommand(boolean value) {
            super("toggleOutgoing", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView mvpView) {
            mvpView.toggleOutgoing(value);
        }
    }



    @Override
    public void toggleRecordMethod(int value) {
        ToggleRecordMethodCommand toggleRecordMethodCommand = new ToggleRecordMethodCommand(value);
        mViewCommands.beforeApply(toggleRecordMethodCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView view : mViews) {
            view.toggleRecordMethod(value);
        }

        mViewCommands.afterApply(toggleRecordMethodCommand);
    }

    public class ToggleRecordMethodCommand extends ViewCommand<co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView> {
        public final int value;

        ToggleRecordMethodCommand(int value) {
            // This command carries an int rather than a boolean, and the stored value is whatever
            // the caller passed, with no range check here.
            super("toggleRecordMethod", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView mvpView) {
            mvpView.toggleRecordMethod(value);
        }
    }

}
