/*
 * Tells the MVP library how to fill PlayerFragment's presenter field. getPresenterFields returns a
 * single descriptor. Its bind casts and assigns the presenter, and its providePresenter delegates
 * to the fragment's own method, so the instance comes from the player DI component.
 */
package co.ixrotor.call.recorder.features.player.presentation.ui;

import co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment$$PresentersBinder extends PresenterBinder<PlayerFragment>
{
    @Override
    public List<PresenterField<PlayerFragment>> getPresenterFields()
    {
        // Capacity 1 matches the single presenter field.
        List<PresenterField<PlayerFragment>> presenters = new ArrayList<>(1);

        PlayerFragment$$PresentersBinder.presenterBinder presenterBinder = new PlayerFragment$$PresentersBinder.presenterBinder();
        presenters.add(presenterBinder);

        return presenters;
    }

    public class presenterBinder extends PresenterField<PlayerFragment>
    {

        public presenterBinder()
        {
            // The name "presenter" matches the fragment field that bind writes; the tag is null
            // and the class is PlayerPresenter.
            super("presenter", PresenterType.LOCAL, null, PlayerPresenter.class);
        }

        @Override
        public void bind(PlayerFragment target, MvpPresenter presenter)
        {
            target.presenter = (PlayerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PlayerFragment target)
        {
            // Delegates to the fragment's @ProvidePresenter method rather than constructing the
            // presenter here.
            return target.providePresenter();
        }
    }
}
