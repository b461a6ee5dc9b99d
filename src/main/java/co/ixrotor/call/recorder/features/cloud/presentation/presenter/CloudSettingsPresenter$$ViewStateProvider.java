/*
 * Provides the view state for CloudSettingsPresenter. Each call to getViewState builds a new
 * CloudSettingsView$$State, which stands between the presenter and the view.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.presenter;

import co.ixrotor.call.recorder.features.cloud.presentation.view.CloudSettingsView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CloudSettingsPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new CloudSettingsView$$State();
	}
}
