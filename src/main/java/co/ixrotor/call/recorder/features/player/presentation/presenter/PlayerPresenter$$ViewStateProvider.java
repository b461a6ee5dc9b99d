/*
 * Supplies the view state for PlayerPresenter. Each getViewState call returns a new
 * PlayerView$$State, through which the presenter's view calls, such as initializeAdvert, reach the
 * view.
 */
package co.ixrotor.call.recorder.features.player.presentation.presenter;

import co.ixrotor.call.recorder.features.player.presentation.view.PlayerView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PlayerPresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new PlayerView$$State();
    }
}
