/*
 * Records showCloudTypeDialog as a one-execution command before passing it to every attached view.
 * When no view is attached, the command stays queued and is delivered once to the next view that
 * attaches.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class CloudSetupView$$State extends MvpViewState<CloudSetupView> implements CloudSetupView {

  @Override
  public void showCloudTypeDialog() {
    ShowCloudTypeDialogCommand command = new ShowCloudTypeDialogCommand();
    mViewCommands.beforeApply(command);
    // Returning here before afterApply is what keeps the command queued until a view exists.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for(CloudSetupView currentView : mViews) {
      currentView.showCloudTypeDialog();
    }
    mViewCommands.afterApply(command);
  }

  public class ShowCloudTypeDialogCommand extends ViewCommand<CloudSetupView> {
    ShowCloudTypeDialogCommand() {
      super("showCloudTypeDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(CloudSetupView mvpView) {
      mvpView.showCloudTypeDialog();
    }
  }
}
