/*
 * Base Moxy view with one loading command; its AddToEndSingleStrategy keeps only the latest
 * toggleLoading call in the view state and replays it when a view reattaches.
 */
package co.ixrotor.call.recorder.base;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface BaseMvpView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void toggleLoading(boolean show, int forceExecutingCount);
}
