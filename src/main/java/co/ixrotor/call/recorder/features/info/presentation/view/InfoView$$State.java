/*
 * Stands in for InfoView on the presenter side: each InfoView call becomes a command in the
 * view-state queue and is then passed to every attached view. Views that attach later get the
 * queued commands. updateInfo keeps only the newest update in the queue, while onErrorExit is
 * queued to run only once.
 */
package co.ixrotor.call.recorder.features.info.presentation.view;

import co.ixrotor.call.recorder.features.info.models.NumberInfoUI;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class InfoView$$State extends MvpViewState<co.ixrotor.call.recorder.features.info.presentation.view.InfoView> implements co.ixrotor.call.recorder.features.info.presentation.view.InfoView
{
    public InfoView$$State()
    {
        super();
    }

    @Override
    public void updateInfo(NumberInfoUI info)
    {
        co.ixrotor.call.recorder.features.info.presentation.view.InfoView$$State.UpdateInfoCommand updateInfoCommand = new co.ixrotor.call.recorder.features.info.presentation.view.InfoView$$State.UpdateInfoCommand(info);
        // beforeApply places the command in the queue according to its strategy; for updateInfo
        // any earlier updateInfo command is dropped, so only the newest info is kept.
        mViewCommands.beforeApply(updateInfoCommand);

        // With no view attached the method stops here and afterApply is not reached, so the
        // command stays queued and is applied when a view attaches.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(co.ixrotor.call.recorder.features.info.presentation.view.InfoView view : mViews)
        {
            view.updateInfo(info);
        }

        // afterApply lets the strategy adjust the queue once every attached view has received the
        // call.
        mViewCommands.afterApply(updateInfoCommand);
    }

    @Override
    public void onErrorExit()
    {
        co.ixrotor.call.recorder.features.info.presentation.view.InfoView$$State.OnErrorExitCommand onErrorExitCommand = new co.ixrotor.call.recorder.features.info.presentation.view.InfoView$$State.OnErrorExitCommand();
        // Queued under the one-execution strategy: with no view attached it waits in the queue,
        // and once delivered, afterApply removes it so it is not replayed.
        mViewCommands.beforeApply(onErrorExitCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(co.ixrotor.call.recorder.features.info.presentation.view.InfoView view : mViews)
        {
            view.onErrorExit();
        }

        mViewCommands.afterApply(onErrorExitCommand);
    }

    public class UpdateInfoCommand extends ViewCommand<co.ixrotor.call.recorder.features.info.presentation.view.InfoView>
    {
        /**
         * Held so the same info can be applied again to a view that attaches later.
         */
        public final NumberInfoUI info;

        UpdateInfoCommand(NumberInfoUI info)
        {
            super("updateInfo", AddToEndSingleStrategy.class);
            this.info = info;
        }

        @Override
        public void apply( co.ixrotor.call.recorder.features.info.presentation.view.InfoView mvpView)
        {
            mvpView.updateInfo(this.info);
        }
    }

    public class OnErrorExitCommand extends ViewCommand<co.ixrotor.call.recorder.features.info.presentation.view.InfoView>
    {
        OnErrorExitCommand()
        {
            super("onErrorExit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply( co.ixrotor.call.recorder.features.info.presentation.view.InfoView mvpView)
        {
            mvpView.onErrorExit();
        }
    }
}
