/*
 * Stands in for CloudSettingsView between a presenter and its views by turning each call into a
 * recorded command. Each method first hands its command to mViewCommands.beforeApply, then
 * forwards the call to every attached view, then calls afterApply. When no view is attached, the
 * method returns right after recording, and the queued command waits to be replayed to the next
 * view. The strategy passed to each command's constructor decides whether the command stays queued
 * after it has been applied.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.view;

import co.ixrotor.call.recorder.features.cloud.model.CloudSettings;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class CloudSettingsView$$State extends MvpViewState<CloudSettingsView> implements CloudSettingsView {

  @Override
  public void initializeSettings(CloudSettings cloudSettings) {
    InitializeSettingsCommand command = new InitializeSettingsCommand(cloudSettings);
    mViewCommands.beforeApply(command);
    // This early return skips afterApply, so the command stays queued and is applied through its
    // apply method when a view attaches.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for(CloudSettingsView currentView : mViews) {
      currentView.initializeSettings(cloudSettings);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void updateCloudType(int cloudStorageType) {
    UpdateCloudTypeCommand command = new UpdateCloudTypeCommand(cloudStorageType);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for(CloudSettingsView currentView : mViews) {
      currentView.updateCloudType(cloudStorageType);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void updateSyncStatus(int syncStatus) {
    UpdateSyncStatusCommand command = new UpdateSyncStatusCommand(syncStatus);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for(CloudSettingsView currentView : mViews) {
      currentView.updateSyncStatus(syncStatus);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showCloudTypeDialog() {
    ShowCloudTypeDialogCommand command = new ShowCloudTypeDialogCommand();
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for(CloudSettingsView currentView : mViews) {
      currentView.showCloudTypeDialog();
    }
    mViewCommands.afterApply(command);
  }

  /**
   * apply is used when the queued command is replayed to a view that attaches later. Live views
   * receive the call directly in initializeSettings.
   */
  public class InitializeSettingsCommand extends ViewCommand<CloudSettingsView> {
    public final CloudSettings settings;

    InitializeSettingsCommand(CloudSettings settings) {
      // OneExecutionStateStrategy removes the command once it has been applied, so a view that is
      // recreated later does not receive the initial settings a second time.
      super("initializeSettings", OneExecutionStateStrategy.class);
      this.settings = settings;
    }

    @Override
    public void apply(CloudSettingsView mvpView) {
      mvpView.initializeSettings(settings);
    }
  }

  public class UpdateCloudTypeCommand extends ViewCommand<CloudSettingsView> {
    public final int type;

    UpdateCloudTypeCommand(int type) {
      // AddToEndSingleStrategy replaces any earlier queued command of this kind, so a reattached
      // view gets only the latest cloud type. For example, after type 1 and then type 2, only the
      // command for 2 remains.
      super("updateCloudType", AddToEndSingleStrategy.class);
      this.type = type;
    }

    @Override
    public void apply(CloudSettingsView mvpView) {
      mvpView.updateCloudType(type);
    }
  }

  public class UpdateSyncStatusCommand extends ViewCommand<CloudSettingsView> {
    /**
     * Despite its name, this field holds the sync status value.
     */
    public final int type;

    UpdateSyncStatusCommand(int type) {
      super("updateSyncStatus", AddToEndSingleStrategy.class);
      this.type = type;
    }

    @Override
    public void apply(CloudSettingsView mvpView) {
      mvpView.updateSyncStatus(type);
    }
  }

  public class ShowCloudTypeDialogCommand extends ViewCommand<CloudSettingsView> {
    ShowCloudTypeDialogCommand() {
      // With one-execution strategy, the dialog is shown once and is not reopened when a view
      // reattaches.
      super("showCloudTypeDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(CloudSettingsView mvpView) {
      mvpView.showCloudTypeDialog();
    }
  }
}
