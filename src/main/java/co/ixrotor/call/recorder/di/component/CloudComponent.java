/*
 * A subcomponent with no modules of its own, built through AppComponent, that supplies the cloud
 * setup and cloud settings presenters from the parent graph's bindings.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Cloud;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter;

import dagger.Subcomponent;

@Cloud
@Subcomponent(modules = {})
public interface CloudComponent {

    CloudSetupPresenter getCloudSetupPresenter();
    CloudSettingsPresenter getCloudSettingsPresenter();
}
