/*
 * Tells Moxy which presenter PermissionsFragment uses, how to create it and how to assign it.
 * getPresenterFields returns a fresh list holding one field binder. Moxy gets the instance through
 * that binder's providePresenter and then passes it to bind, which writes it into the fragment's
 * package-private field.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.ui;

import co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenter field of PermissionsFragment for Moxy.
 */
public class PermissionsFragment$$PresentersBinder extends PresenterBinder<PermissionsFragment> {

    @Override
    public List<PresenterField<PermissionsFragment>> getPresenterFields() {
        List<PresenterField<PermissionsFragment>> presenterBinders = new ArrayList<>();

        // One entry for each @InjectPresenter field of the fragment.
        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<PermissionsFragment> {

        public presenterBinder() {
            // The name must match the @InjectPresenter field. The type is LOCAL with a null tag.
            super("presenter", PresenterType.LOCAL, null, PermissionsPresenter.class);
        }

        @Override
        public void bind(PermissionsFragment target, MvpPresenter presenter) {
            // The cast throws ClassCastException if Moxy hands over anything other than a
            // PermissionsPresenter.
            target.presenter = (co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PermissionsFragment target) {
            // Uses the fragment's @ProvidePresenter so DI supplies the instance.
            return target.providePresenter();
        }
    }

}
