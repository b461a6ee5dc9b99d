/*
 * Lists what the cloud settings screen can be told to do. Each annotation decides whether a call
 * is kept for replay (latest cloud type and sync status) or delivered only once (initial settings
 * and the type dialog).
 */
package co.ixrotor.call.recorder.features.cloud.presentation.view;

import co.ixrotor.call.recorder.features.cloud.model.CloudSettings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface CloudSettingsView extends MvpView{

    @StateStrategyType(OneExecutionStateStrategy.class)
    void initializeSettings(CloudSettings cloudSettings);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateCloudType(int cloudStorageType);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateSyncStatus(int syncStatus);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCloudTypeDialog();

}
