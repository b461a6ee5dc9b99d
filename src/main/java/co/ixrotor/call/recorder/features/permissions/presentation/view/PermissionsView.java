/*
 * The one call the permissions presenter makes on its screen, delivered once and not replayed to
 * later views.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface PermissionsView extends MvpView {

  @StateStrategyType(OneExecutionStateStrategy.class)
  void checkPermissions();
}
