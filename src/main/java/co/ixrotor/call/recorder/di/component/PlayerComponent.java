/*
 * A subcomponent with no modules of its own that supplies the player presenter and fills
 * PlayerFragment's injected fields.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Player;
import co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;

import dagger.Subcomponent;

@Player
@Subcomponent(modules = {})
public interface PlayerComponent{

    PlayerPresenter getPlayerPresenter();

    void inject(PlayerFragment playerFragment);
}
