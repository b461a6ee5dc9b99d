/*
 * A subcomponent with no modules of its own that supplies the ignore-list presenter from
 * AppComponent's bindings.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.IgnoreList;
import co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter;

import dagger.Subcomponent;

@IgnoreList
@Subcomponent(modules = {})
public interface IgnoreComponent {

    IgnorePresenter getIgnorePresenter();
}
