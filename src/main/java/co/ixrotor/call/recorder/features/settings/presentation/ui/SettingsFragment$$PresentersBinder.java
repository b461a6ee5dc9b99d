/*
 * Tells Moxy how to fill SettingsFragment's presenter field. getPresenterFields returns a single
 * entry, registered under the tag "presenter" with LOCAL type and no presenter id. When Moxy needs
 * a new presenter it calls providePresenter, which defers to the fragment's @ProvidePresenter
 * method. bind then casts the result and assigns it into the fragment field.
 */
package co.ixrotor.call.recorder.features.settings.presentation.ui;

import co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment$$PresentersBinder extends PresenterBinder<SettingsFragment> {
    public SettingsFragment$$PresentersBinder() {
    }

    public List<PresenterField<SettingsFragment>> getPresenterFields() {
        List<PresenterField<SettingsFragment>> presenters = new ArrayList();
        presenters.add(new SettingsFragment$$PresentersBinder.presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<SettingsFragment> {
        public presenterBinder() {
            // The arguments are the tag, the presenter type, a null presenter id and the presenter
            // class that Moxy expects.
            super("presenter", PresenterType.LOCAL, null, SettingsPresenter.class);
        }

        public void bind(SettingsFragment target, MvpPresenter presenter) {
            // The cast relies on the presenter having come from providePresenter below, which
            // returns a SettingsPresenter.
            target.presenter = (SettingsPresenter)presenter;
        }

        public MvpPresenter<?> providePresenter(SettingsFragment delegated) {
            return delegated.providePresenter();
        }
    }
}
