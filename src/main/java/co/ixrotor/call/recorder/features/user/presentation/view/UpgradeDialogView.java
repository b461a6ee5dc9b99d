/*
 * Empty MVP view contract that UpgradeDialogFragment implements; it declares no commands.
 */
package co.ixrotor.call.recorder.features.user.presentation.view;

import com.arellomobile.mvp.MvpView;

public interface UpgradeDialogView extends MvpView {
}
