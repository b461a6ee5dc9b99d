/*
 * Screen contract with a single request, to open the cloud type dialog; the request is delivered
 * only once.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface CloudSetupView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCloudTypeDialog();

}
