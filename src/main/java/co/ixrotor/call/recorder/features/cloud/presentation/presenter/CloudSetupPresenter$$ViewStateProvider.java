/*
 * Provides the view state for CloudSetupPresenter by building a new CloudSetupView$$State on each
 * getViewState call.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.presenter;

import co.ixrotor.call.recorder.features.cloud.presentation.view.CloudSetupView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CloudSetupPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new CloudSetupView$$State();
	}
}
