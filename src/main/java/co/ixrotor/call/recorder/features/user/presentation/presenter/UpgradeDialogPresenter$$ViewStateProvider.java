/*
 * Supplies Moxy with a new UpgradeDialogView$$State for an UpgradeDialogPresenter, so commands
 * sent while no dialog view is attached are kept for it.
 */
package co.ixrotor.call.recorder.features.user.presentation.presenter;

import co.ixrotor.call.recorder.features.user.presentation.view.UpgradeDialogView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class UpgradeDialogPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() 
	{
		return new UpgradeDialogView$$State();
	}
}
