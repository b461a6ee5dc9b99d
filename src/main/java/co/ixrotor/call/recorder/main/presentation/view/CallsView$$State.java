/*
 * Sits between the presenter and the attached CallsView instances. Each call is recorded as a
 * command in mViewCommands and forwarded to every currently attached view. Both commands use
 * AddToEndSingleStrategy, so the queue keeps only the latest list of each kind, and that list is
 * replayed to a view that attaches later.
 */
package co.ixrotor.call.recorder.main.presentation.view;

import co.ixrotor.call.recorder.models.CallUI;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.List;

public class CallsView$$State extends MvpViewState<CallsView> implements CallsView {

    @Override
    public void updateList(List<CallUI> list) {
        UpdateListCommand updateListCommand = new UpdateListCommand(list);
        // The command is queued before the check for attached views, so a call made while no view
        // is attached is still stored for replay. afterApply is skipped in that case.
        mViewCommands.beforeApply(updateListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CallsView view : mViews) {
            view.updateList(list);
        }

        mViewCommands.afterApply(updateListCommand);
    }

    @Override
    public void updateSelectedList(List<CallUI> list) {
        UpdateSelectedListCommand updateSelectedListCommand = new UpdateSelectedListCommand(list);
        mViewCommands.beforeApply(updateSelectedListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CallsView view : mViews) {
            view.updateSelectedList(list);
        }

        mViewCommands.afterApply(updateSelectedListCommand);
    }

    /**
     * Keeps the list reference as it was passed, not a copy, so later changes to that list appear
     * when the command is replayed.
     */
    public class UpdateListCommand extends ViewCommand<CallsView> {
        public final List<CallUI> list;

        UpdateListCommand(List<CallUI> list) {
            super("updateList", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(CallsView mvpView) {
            mvpView.updateList(list);
        }
    }

    public class UpdateSelectedListCommand extends ViewCommand<CallsView> {
        public final List<CallUI> list;

        UpdateSelectedListCommand(List<CallUI> list) {
            super("updateSelectedList", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(CallsView mvpView) {
            mvpView.updateSelectedList(list);
        }
    }
}
