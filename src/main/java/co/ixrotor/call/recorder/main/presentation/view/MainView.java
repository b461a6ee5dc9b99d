/*
 * View contract for the main screen. The annotation on each method sets how its call is kept for
 * views that attach later. AddToEndSingleStrategy keeps the latest call of that method, while
 * OneExecutionStateStrategy delivers the call once and then discards it.
 */
package co.ixrotor.call.recorder.main.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface MainView extends MvpView {

  @StateStrategyType(AddToEndSingleStrategy.class)
  void updateTitle(int size);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void toggleMode(int mode);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void updateLimit(int value);

  @StateStrategyType(OneExecutionStateStrategy.class)
  void showDeleteDialog(boolean cloudStorage);

  @StateStrategyType(AddToEndSingleStrategy.class)
  void toggleRecordButton(boolean allEnabled, boolean immediately);

  @StateStrategyType(OneExecutionStateStrategy.class)
  void showRateUs();

  @StateStrategyType(AddToEndSingleStrategy.class)
  void updateSyncStatus(int type);
}
