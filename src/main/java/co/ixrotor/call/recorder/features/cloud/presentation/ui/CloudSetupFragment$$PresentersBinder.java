/*
 * Tells the Moxy library how to create and inject CloudSetupFragment's presenter.
 * getPresenterFields returns one descriptor. Its providePresenter delegates to the fragment's own
 * factory, and its bind stores the instance in the fragment's presenter field.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CloudSetupFragment$$PresentersBinder extends PresenterBinder<CloudSetupFragment> {

    @Override
    public List<PresenterField<CloudSetupFragment>> getPresenterFields() {
        List<PresenterField<CloudSetupFragment>> presenterBinders = new ArrayList<>();

        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<CloudSetupFragment> {

        public presenterBinder() {
            // Name "presenter", LOCAL scope and no tag. The cast in bind must match
            // CloudSetupPresenter, or it throws ClassCastException.
            super("presenter", PresenterType.LOCAL, null, CloudSetupPresenter.class);
        }

        @Override
        public void bind(CloudSetupFragment target, MvpPresenter presenter) {
            target.presenter = (co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CloudSetupFragment target) {
            return target.providePresenter();
        }
    }

}
