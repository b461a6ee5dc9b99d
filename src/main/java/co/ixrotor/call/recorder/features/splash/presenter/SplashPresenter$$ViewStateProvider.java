/*
 * Supplies Moxy with the view state for SplashPresenter and returns a new SplashView$$State each
 * time getViewState is called.
 */
package co.ixrotor.call.recorder.features.splash.presenter;

import co.ixrotor.call.recorder.features.splash.view.SplashView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SplashPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SplashView$$State();
    }
}
