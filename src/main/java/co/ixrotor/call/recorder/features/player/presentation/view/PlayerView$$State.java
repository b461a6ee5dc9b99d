/*
 * Records and replays PlayerView commands, so a view that attaches later still receives
 * initializeAdvert. Each call wraps its argument in a command and hands it to mViewCommands before
 * forwarding it to every attached view. The command is marked applied afterwards. Under
 * AddToEndSingleStrategy, only the latest initializeAdvert command is kept for replay.
 */
package co.ixrotor.call.recorder.features.player.presentation.view;

import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class PlayerView$$State extends com.arellomobile.mvp.viewstate.MvpViewState<co.ixrotor.call.recorder.features.player.presentation.view.PlayerView> implements co.ixrotor.call.recorder.features.player.presentation.view.PlayerView
{

    public  class InitializeAdvertCommand extends ViewCommand<co.ixrotor.call.recorder.features.player.presentation.view.PlayerView>
    {
        /**
         * Captured so apply can replay the same value on a view that attaches later.
         */
        public final  boolean premium;

        InitializeAdvertCommand(boolean premium)
        {
            // The tag lets the strategy find and replace earlier commands of the same kind.
            super("initializeAdvert", AddToEndSingleStrategy.class);
            this.premium = premium;
        }

        @Override
        public void apply(co.ixrotor.call.recorder.features.player.presentation.view.PlayerView mvpView)
        {
            mvpView.initializeAdvert(premium);
        }
    }

    @Override
    public void initializeAdvert(boolean premium)
    {
        InitializeAdvertCommand initializeAdvertCommand = new InitializeAdvertCommand(premium);
        mViewCommands.beforeApply(initializeAdvertCommand);

        // With no views attached, beforeApply has already stored the command for later views, and
        // afterApply is skipped.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(co.ixrotor.call.recorder.features.player.presentation.view.PlayerView view : mViews)
        {
            view.initializeAdvert(premium);
        }

        mViewCommands.afterApply(initializeAdvertCommand);
    }
}
