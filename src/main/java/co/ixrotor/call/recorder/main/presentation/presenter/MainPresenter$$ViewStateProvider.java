/*
 * Hook that Moxy calls for a MainPresenter to get the view state sitting between the presenter and
 * MainView.
 */
package co.ixrotor.call.recorder.main.presentation.presenter;

import co.ixrotor.call.recorder.main.presentation.view.MainView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies a new MainView$$State, so commands sent while no view is attached are kept and
 * replayed.
 */
public class MainPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() 
	{
		// A fresh state for each call, so two presenters never share queued commands.
		return new MainView$$State();
	}
}
