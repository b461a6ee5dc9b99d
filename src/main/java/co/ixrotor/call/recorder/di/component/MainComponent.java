/*
 * A subcomponent that supplies the main presenter and a map from integer keys to calls presenters,
 * built through MainModule, and that also fills MainFragment's injected fields.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.module.MainModule;
import co.ixrotor.call.recorder.di.scopes.Main;
import co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter;
import co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;

import dagger.Subcomponent;

import java.util.Map;

@Main
@Subcomponent(modules = MainModule.class)
public interface MainComponent {
    MainPresenter getMainPresenter();

    Map<Integer, CallsPresenter> presenters();

    void inject(MainFragment mainFragment);
}
