/*
 * Moxy view state for SplashView. It records each updateProgress call as a command, forwards the
 * call to every attached view, and keeps the command so that a view attaching later gets it
 * replayed through apply.
 */
package co.ixrotor.call.recorder.features.splash.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class SplashView$$State extends MvpViewState<co.ixrotor.call.recorder.features.splash.view.SplashView> implements co.ixrotor.call.recorder.features.splash.view.SplashView
{
    public SplashView$$State()
    {
        super();
    }

    @Override
    public void updateProgress(int progress)
    {
        co.ixrotor.call.recorder.features.splash.view.SplashView$$State.UpdateProgressCommand updateProgressCommand = new co.ixrotor.call.recorder.features.splash.view.SplashView$$State.UpdateProgressCommand(progress);
        // AddToEndSingle drops the previous progress command, so only the latest value is queued.
        mViewCommands.beforeApply(updateProgressCommand);

        // With no view attached, the command stays queued and afterApply is skipped; the next
        // attach replays it.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(co.ixrotor.call.recorder.features.splash.view.SplashView view : mViews)
        {
            view.updateProgress(progress);
        }

        // Runs only after every attached view has received the value; under AddToEndSingle the
        // command stays queued for later attaches.
        mViewCommands.afterApply(updateProgressCommand);
    }

    public class UpdateProgressCommand extends ViewCommand<co.ixrotor.call.recorder.features.splash.view.SplashView>
    {
        public final int progress;

        UpdateProgressCommand(int progress)
        {
            // The tag "updateProgress" is what lets a newer command replace an older one of the
            // same method.
            super("updateProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply( co.ixrotor.call.recorder.features.splash.view.SplashView mvpView)
        {
            // Replays the stored value on a view that attaches later, for example 40 after a
            // rotation.
            mvpView.updateProgress(progress);
        }
    }
}
