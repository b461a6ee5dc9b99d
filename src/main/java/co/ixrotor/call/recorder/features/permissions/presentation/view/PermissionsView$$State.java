/*
 * Records each checkPermissions call from the presenter as a one-execution command and passes it
 * to attached views. If no view is attached, the command waits in the queue and runs once when a
 * view appears.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class PermissionsView$$State extends MvpViewState<co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView> implements co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView
{
    public PermissionsView$$State()
    {
        super();
    }

    @Override
    public void checkPermissions()
    {
        co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView$$State.CheckPermissionsCommand checkPermissionsCommand = new co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView$$State.CheckPermissionsCommand();
        mViewCommands.beforeApply(checkPermissionsCommand);

        // Returning before afterApply keeps the command queued for the next view that attaches.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView view : mViews)
        {
            view.checkPermissions();
        }

        // Under the one-execution strategy afterApply removes the command, so a view attaching
        // later does not run the check again.
        mViewCommands.afterApply(checkPermissionsCommand);
    }

    public class CheckPermissionsCommand extends ViewCommand<co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView>
    {
        CheckPermissionsCommand()
        {
            super("checkPermissions", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply( co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView mvpView)
        {
            mvpView.checkPermissions();
        }
    }
}
