/*
 * A subcomponent with no modules of its own that supplies the settings presenter from
 * AppComponent's bindings.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Settings;
import co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter;

import dagger.Subcomponent;

@Settings
@Subcomponent(modules = {})
public interface SettingsComponent {

    SettingsPresenter getSettingsPresenter();
}
