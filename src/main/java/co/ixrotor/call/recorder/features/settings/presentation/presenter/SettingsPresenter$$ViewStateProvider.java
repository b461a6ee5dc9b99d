/*
 * Supplies Moxy with the view state for SettingsPresenter. The view commands the presenter sends
 * through getViewState() pass through this object on their way to the attached SettingsView.
 */
package co.ixrotor.call.recorder.features.settings.presentation.presenter;

import co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    public SettingsPresenter$$ViewStateProvider() {
    }

    public MvpViewState<? extends MvpView> getViewState() {
        // Each call builds a new SettingsView$$State instead of returning a shared one.
        return new SettingsView$$State();
    }
}
