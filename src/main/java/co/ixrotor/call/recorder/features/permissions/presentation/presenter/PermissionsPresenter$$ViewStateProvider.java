/*
 * Supplies the MVP library with the view state for PermissionsPresenter; each getViewState call
 * returns a new PermissionsView$$State that queues the presenter's view calls and passes them on.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.presenter;

import co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PermissionsPresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new PermissionsView$$State();
    }
}
