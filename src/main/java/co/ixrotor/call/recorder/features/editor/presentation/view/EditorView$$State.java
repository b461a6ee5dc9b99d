/*
 * Records every EditorView call as a command and replays it to attached views, so a view that
 * attaches later gets the state it missed. Each interface method builds a command, passes it to
 * mViewCommands.beforeApply, forwards the call to every attached view, and then calls afterApply.
 * The nested command classes hold the arguments and repeat the same call in apply. The strategy
 * given with each command decides what stays queued. AddToEndSingleStrategy keeps only the newest
 * command of its kind. OneExecutionStateStrategy removes a command once it has been applied.
 */
package co.ixrotor.call.recorder.features.editor.presentation.view;

import android.support.annotation.StringRes;

import co.ixrotor.call.recorder.features.editor.models.InfoModel;
import co.ixrotor.call.recorder.features.editor.models.SoundModel;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class EditorView$$State extends MvpViewState<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> implements co.ixrotor.call.recorder.features.editor.presentation.view.EditorView {
    @Override
    public void updateTitle(String title) {
        UpdateTitleCommand updateTitleCommand = new UpdateTitleCommand(title);
        // beforeApply runs ahead of the view check, so the title is queued even when no view is
        // attached yet.
        mViewCommands.beforeApply(updateTitleCommand);

        // With no view attached the method returns without afterApply. The queued command is then
        // applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.updateTitle(title);
        }

        // The strategy prunes the queue after delivery; AddToEndSingleStrategy leaves this command
        // in place, so a re-attached view gets the latest title again.
        mViewCommands.afterApply(updateTitleCommand);
    }

    @Override
    public void showInfoDialog(InfoModel model) {
        ShowInfoDialogCommand showInfoDialogCommand = new ShowInfoDialogCommand(model);
        mViewCommands.beforeApply(showInfoDialogCommand);

        // Returning here skips afterApply, so the one-shot dialog command stays queued and is
        // shown to the next view that attaches instead of being lost.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.showInfoDialog(model);
        }

        // For OneExecutionStateStrategy this removes the command, so a later re-attach does not
        // open the info dialog a second time.
        mViewCommands.afterApply(showInfoDialogCommand);
    }

    @Override
    public void initializeSoundModel(SoundModel model) {
        InitializeSoundModelCommand initializeSoundModelCommand = new InitializeSoundModelCommand(model);
        // A newer sound model replaces any earlier one in the queue, so a re-attached view is
        // initialised once with the latest model only.
        mViewCommands.beforeApply(initializeSoundModelCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.initializeSoundModel(model);
        }

        mViewCommands.afterApply(initializeSoundModelCommand);
    }

    @Override
    public void showTutorial() {
        ShowTutorialCommand showTutorialCommand = new ShowTutorialCommand();
        // The tutorial command takes no arguments; like the dialogs it is delivered once and then
        // dropped.
        mViewCommands.beforeApply(showTutorialCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.showTutorial();
        }

        mViewCommands.afterApply(showTutorialCommand);
    }

    @Override
    public void toggleLoadingFile(boolean show) {
        ToggleLoadingFileCommand toggleLoadingFileCommand = new ToggleLoadingFileCommand(show);
        mViewCommands.beforeApply(toggleLoadingFileCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.toggleLoadingFile(show);
        }

        mViewCommands.afterApply(toggleLoadingFileCommand);
    }

    @Override
    public void updateLoadingProgress(int progress) {
        UpdateLoadingProgressCommand updateLoadingProgressCommand = new UpdateLoadingProgressCommand(progress);
        // Progress updates replace one another in the queue. If 10, 40 and 75 arrive while
        // detached, a re-attached view replays only 75.
        mViewCommands.beforeApply(updateLoadingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.updateLoadingProgress(progress);
        }

        mViewCommands.afterApply(updateLoadingProgressCommand);
    }

    @Override
    public void showErrorDialog(@StringRes int id) {
        ShowErrorDialogCommand showErrorDialogCommand = new ShowErrorDialogCommand(id);
        // One-shot like showInfoDialog: it is queued while detached and dropped after its first
        // delivery.
        mViewCommands.beforeApply(showErrorDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.showErrorDialog(id);
        }

        mViewCommands.afterApply(showErrorDialogCommand);
    }

    @Override
    public void toggleLoading(boolean show, @StringRes int textId) {
        ToggleLoadingCommand toggleLoadingCommand = new ToggleLoadingCommand(show, textId);
        // The pair (show, textId) is stored together, so the latest toggle replays the visibility
        // and its text as one step.
        mViewCommands.beforeApply(toggleLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView view : mViews) {
            view.toggleLoading(show, textId);
        }

        mViewCommands.afterApply(toggleLoadingCommand);
    }

    /**
     * Carries the title for replay. The strategy named in super matches the one declared on
     * EditorView.updateTitle.
     */
    public class UpdateTitleCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final String title;

        UpdateTitleCommand(String title) {
            super("updateTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.updateTitle(title);
        }
    }

    /**
     * Holds the InfoModel until apply runs. The one-shot strategy keeps it only until it reaches a
     * view.
     */
    public class ShowInfoDialogCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final InfoModel infoModel;

        ShowInfoDialogCommand(InfoModel model) {
            super("showInfoDialog", OneExecutionStateStrategy.class);
            this.infoModel = model;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.showInfoDialog(infoModel);
        }
    }

    /**
     * Keeps the latest SoundModel for views that attach after initialisation.
     */
    public class InitializeSoundModelCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final SoundModel soundModel;

        InitializeSoundModelCommand(SoundModel model) {
            super("initializeSoundModel", AddToEndSingleStrategy.class);
            this.soundModel = model;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.initializeSoundModel(soundModel);
        }
    }

    /**
     * Has no fields, so replay only repeats the call.
     */
    public class ShowTutorialCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        ShowTutorialCommand() {
            super("showTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.showTutorial();
        }
    }

    /**
     * Stores the flag that apply passes back to toggleLoadingFile.
     */
    public class ToggleLoadingFileCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final boolean show;

        ToggleLoadingFileCommand(boolean show) {
            super("toggleLoadingFile", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.toggleLoadingFile(show);
        }
    }

    /**
     * The stored progress is passed unchanged; the code applies no range check.
     */
    public class UpdateLoadingProgressCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final int progress;

        UpdateLoadingProgressCommand(int progress) {
            super("updateLoadingProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.updateLoadingProgress(progress);
        }
    }

    public class ShowErrorDialogCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final int messageId;

        /**
         * The constructor parameter textId is kept as messageId and passed back to showErrorDialog
         * in apply.
         */
        ShowErrorDialogCommand(int textId) {
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.messageId = textId;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.showErrorDialog(messageId);
        }
    }

    public class ToggleLoadingCommand extends ViewCommand<co.ixrotor.call.recorder.features.editor.presentation.view.EditorView> {
        public final boolean visible;
        public final int messageId;

        /**
         * show is stored as visible and textId as messageId; apply restores them in the same order
         * toggleLoading expects.
         */
        ToggleLoadingCommand(boolean show, int textId) {
            super("toggleLoading", AddToEndSingleStrategy.class);
            this.visible = show;
            this.messageId = textId;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.editor.presentation.view.EditorView mvpView) {
            mvpView.toggleLoading(visible, messageId);
        }
    }
}
