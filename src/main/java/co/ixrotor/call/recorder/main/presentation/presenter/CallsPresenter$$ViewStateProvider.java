/*
 * Supplies the Moxy view state for the calls presenter; each getViewState call builds a fresh
 * CallsView$$State that records the commands sent to the view.
 */
package co.ixrotor.call.recorder.main.presentation.presenter;

import co.ixrotor.call.recorder.main.presentation.view.CallsView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CallsPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() 
	{
		return new CallsView$$State();
	}
}
