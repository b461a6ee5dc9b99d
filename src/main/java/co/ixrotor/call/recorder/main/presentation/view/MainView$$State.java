/*
 * Relays MainView calls from the presenter to every attached view and records each call as a
 * command for replay. State-like calls (title, mode, limit, record button, sync status) use
 * AddToEndSingleStrategy, which keeps the latest of each in the queue. showDeleteDialog and
 * showRateUs use OneExecutionStateStrategy, so each request is delivered once and is not repeated
 * after a view reattaches. Every method follows the same order: build the command, call
 * beforeApply, return early if no view is attached, forward to each view, then call afterApply.
 */
package co.ixrotor.call.recorder.main.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class MainView$$State extends MvpViewState<MainView> implements MainView {

    @Override
    public void updateTitle(int size) {
        UpdateTitleCommand updateTitleCommand = new UpdateTitleCommand(size);
        mViewCommands.beforeApply(updateTitleCommand);

        // With no view attached, the early return skips afterApply, and the title command stays
        // queued for the next view.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.updateTitle(size);
        }

        mViewCommands.afterApply(updateTitleCommand);
    }

    @Override
    public void toggleMode(int mode) {
        ToggleModeCommand toggleModeCommand = new ToggleModeCommand(mode);
        mViewCommands.beforeApply(toggleModeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.toggleMode(mode);
        }

        mViewCommands.afterApply(toggleModeCommand);
    }

    @Override
    public void updateLimit(int value) {
        UpdateLimitCommand updateLimitCommand = new UpdateLimitCommand(value);
        mViewCommands.beforeApply(updateLimitCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.updateLimit(value);
        }

        mViewCommands.afterApply(updateLimitCommand);
    }

    @Override
    public void showDeleteDialog(boolean cloudStorage) {
        // With OneExecutionStateStrategy, afterApply removes this command once the attached views
        // have received it. If no view was attached, the early return leaves it queued, so the
        // dialog appears when the next view attaches.
        ShowDeleteDialogCommand showDeleteDialogCommand = new ShowDeleteDialogCommand(cloudStorage);
        mViewCommands.beforeApply(showDeleteDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.showDeleteDialog(cloudStorage);
        }

        mViewCommands.afterApply(showDeleteDialogCommand);
    }

    @Override
    public void toggleRecordButton(boolean allEnabled, boolean immediately) {
        // Both flags travel in one command. Because only the newest pair is kept, (true, false)
        // followed by (false, true) replays just (false, true).
        ToggleRecordButtonCommand toggleRecordButtonCommand = new ToggleRecordButtonCommand(allEnabled, immediately);
        mViewCommands.beforeApply(toggleRecordButtonCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.toggleRecordButton(allEnabled, immediately);
        }

        mViewCommands.afterApply(toggleRecordButtonCommand);
    }

    @Override
    public void showRateUs() {
        // The command carries no data, but a pending one still shows the prompt once on the next
        // attach.
        ShowRateUsCommand showRateUsCommand = new ShowRateUsCommand();
        mViewCommands.beforeApply(showRateUsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.showRateUs();
        }

        mViewCommands.afterApply(showRateUsCommand);
    }

    @Override
    public void updateSyncStatus(int type) {
        UpdateSyncStatusCommand updateSyncStatusCommand = new UpdateSyncStatusCommand(type);
        mViewCommands.beforeApply(updateSyncStatusCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.updateSyncStatus(type);
        }

        mViewCommands.afterApply(updateSyncStatusCommand);
    }

    /**
     * Commands store their arguments in final fields, so replay repeats the call with the values
     * given at the time of the call.
     */
    public class UpdateTitleCommand extends ViewCommand<MainView> {
        public final int size;

        UpdateTitleCommand(int size) {
            super("updateTitle", AddToEndSingleStrategy.class);
            this.size = size;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.updateTitle(size);
        }
    }

    public class ToggleModeCommand extends ViewCommand<MainView> {
        public final int mode;

        ToggleModeCommand(int mode) {
            super("toggleMode", AddToEndSingleStrategy.class);
            this.mode = mode;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.toggleMode(mode);
        }
    }

    public class UpdateLimitCommand extends ViewCommand<MainView> {
        public final int value;

        UpdateLimitCommand(int value) {
            super("updateLimit", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.updateLimit(value);
        }
    }

    public class ShowDeleteDialogCommand extends ViewCommand<MainView> {
        public final boolean cloudStorage;

        ShowDeleteDialogCommand(boolean cloudStorage) {
            super("showDeleteDialog", OneExecutionStateStrategy.class);
            this.cloudStorage = cloudStorage;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showDeleteDialog(cloudStorage);
        }
    }

    public class ToggleRecordButtonCommand extends ViewCommand<MainView> {
        public final boolean allEnabled;
        public final boolean immediately;

        ToggleRecordButtonCommand(boolean allEnabled, boolean immediately) {
            super("toggleRecordButton", AddToEndSingleStrategy.class);
            this.allEnabled = allEnabled;
            this.immediately = immediately;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.toggleRecordButton(allEnabled, immediately);
        }
    }

    public class ShowRateUsCommand extends ViewCommand<MainView> {
        ShowRateUsCommand() {
            super("showRateUs", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showRateUs();
        }
    }

    public class UpdateSyncStatusCommand extends ViewCommand<MainView> {
        public final int type;

        UpdateSyncStatusCommand(int type) {
            // AddToEndSingleStrategy drops any earlier queued sync-status command before appending
            // this one, so a returning view sees only the newest status.
            super("updateSyncStatus", AddToEndSingleStrategy.class);
            this.type = type;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.updateSyncStatus(type);
        }
    }
}
