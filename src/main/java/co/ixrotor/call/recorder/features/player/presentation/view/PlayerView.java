/*
 * Player screen's view contract: one command sets up the advert for a premium flag, and its
 * strategy keeps only the latest call for replay.
 */
package co.ixrotor.call.recorder.features.player.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface PlayerView extends MvpView {

  @StateStrategyType(AddToEndSingleStrategy.class)
  void initializeAdvert(boolean premium);
}
