/*
 * View contract driven by the splash presenter; the generated SplashView$$State queues its single
 * command under the strategy declared on the method.
 */
package co.ixrotor.call.recorder.features.splash.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface SplashView extends MvpView {

    /**
     * Percent from 0 to 99. Only the latest value is kept for a reattached view.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateProgress(int progress);
}
