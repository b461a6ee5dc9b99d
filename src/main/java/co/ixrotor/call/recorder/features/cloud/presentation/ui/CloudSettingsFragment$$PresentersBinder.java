/*
 * Tells the Moxy library how to create and inject the presenter of CloudSettingsFragment.
 * getPresenterFields returns a single field descriptor. Moxy gets a presenter from it through
 * providePresenter, which calls the fragment's own factory. It then hands that presenter back
 * through bind, which writes it into the fragment's package-visible presenter field.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CloudSettingsFragment$$PresentersBinder extends PresenterBinder<CloudSettingsFragment> {

    @Override
    public List<PresenterField<CloudSettingsFragment>> getPresenterFields() {
        List<PresenterField<CloudSettingsFragment>> presenterBinders = new ArrayList<>();

        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<CloudSettingsFragment> {

        public presenterBinder() {
            // Field name "presenter", LOCAL scope and a null tag. The class given here must match
            // the cast in bind, or that cast throws ClassCastException.
            super("presenter", PresenterType.LOCAL, null, CloudSettingsPresenter.class);
        }

        @Override
        public void bind(CloudSettingsFragment target, MvpPresenter presenter) {
            target.presenter = (co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CloudSettingsFragment target) {
            return target.providePresenter();
        }
    }

}
