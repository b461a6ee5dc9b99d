/*
 * Declares the two calls the number-info presenter makes on its screen, each tagged with the
 * strategy that decides how the call is kept for views that attach later.
 */
package co.ixrotor.call.recorder.features.info.presentation.view;

import co.ixrotor.call.recorder.features.info.models.NumberInfoUI;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface InfoView extends MvpView {

  @StateStrategyType(AddToEndSingleStrategy.class)
  void updateInfo(NumberInfoUI info);

  @StateStrategyType(OneExecutionStateStrategy.class)
  void onErrorExit();
}
