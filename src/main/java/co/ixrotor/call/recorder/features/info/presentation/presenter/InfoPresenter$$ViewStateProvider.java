/*
 * Supplies the info presenter's view state; each getViewState call returns a new InfoView$$State.
 */
package co.ixrotor.call.recorder.features.info.presentation.presenter;

import co.ixrotor.call.recorder.features.info.presentation.view.InfoView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class InfoPresenter$$ViewStateProvider extends ViewStateProvider

{

    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new InfoView$$State();
    }
}
