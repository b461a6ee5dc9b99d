/*
 * A subcomponent with no modules that supplies the splash presenter from the parent graph.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Splash;
import co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter;

import dagger.Subcomponent;

@Splash
@Subcomponent
public interface SplashComponent {

    SplashPresenter getSplashPresenter();
}
