/*
 * Contract for a view that shows call lists. Both methods use AddToEndSingleStrategy, so a
 * reattached view receives only the latest full list and the latest selected list.
 */
package co.ixrotor.call.recorder.main.presentation.view;

import co.ixrotor.call.recorder.models.CallUI;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

public interface CallsView extends MvpView {

  @StateStrategyType(AddToEndSingleStrategy.class)
  void updateList(List<CallUI> list);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void updateSelectedList(List<CallUI> list);
}
