/*
 * A subcomponent with no modules of its own that supplies the upgrade dialog presenter and the
 * limit presenter from AppComponent's bindings.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Upgrade;
import co.ixrotor.call.recorder.features.user.presentation.presenter.LimitPresenter;
import co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter;

import dagger.Subcomponent;

@Upgrade
@Subcomponent(modules = {})
public interface UpgradeComponent {

    UpgradeDialogPresenter getUpgradePresenter();
    LimitPresenter getLimitPresenter();
}
