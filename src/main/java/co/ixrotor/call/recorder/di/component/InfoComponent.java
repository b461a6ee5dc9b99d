/*
 * A subcomponent whose InfoModule carries the phone number given to DI, and which supplies the
 * info presenter.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.module.InfoModule;
import co.ixrotor.call.recorder.di.scopes.Info;
import co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter;

import dagger.Subcomponent;

@Info
@Subcomponent(modules = InfoModule.class)
public interface InfoComponent {

    InfoPresenter getInfoPresenter();
}
