package co.ixrotor.call.recorder.features.user.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * State of UpgradeDialogView
 */
public class UpgradeDialogView$$State extends MvpViewState<UpgradeDialogView> implements UpgradeDialogView {

}
