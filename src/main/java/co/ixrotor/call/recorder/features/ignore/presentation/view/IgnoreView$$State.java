/*
 * Keeps the last ignore list sent to IgnoreView and passes it to every attached view.
 * showIgnoreList first records a ShowIgnoreListCommand, then delivers the list to the views that
 * are attached, then marks the command as applied. A view that attaches later receives the stored
 * list through ShowIgnoreListCommand.apply.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.view;

import co.ixrotor.call.recorder.features.ignore.models.ContactUI;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.List;

public class IgnoreView$$State extends MvpViewState<IgnoreView> implements IgnoreView
{

    @Override
    public void showIgnoreList(List<ContactUI> list)
    {
        ShowIgnoreListCommand showIgnoreListCommand = new ShowIgnoreListCommand(list);
        // The command is recorded even when no view is attached, so the list is not lost before
        // one attaches.
        mViewCommands.beforeApply(showIgnoreListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IgnoreView view : mViews) {
            view.showIgnoreList(list);
        }

        mViewCommands.afterApply(showIgnoreListCommand);
    }

    public class ShowIgnoreListCommand extends ViewCommand<IgnoreView>
    {
        public final List<ContactUI> list;

        ShowIgnoreListCommand(List<ContactUI> list)
        {
            super("showIgnoreList", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(IgnoreView mvpView)
        {
            mvpView.showIgnoreList(list);
        }
    }
}
