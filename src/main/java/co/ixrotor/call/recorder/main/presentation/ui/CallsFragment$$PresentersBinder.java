/*
 * Tells the MVP library how to fill the presenter field of CallsFragment. getPresenterFields
 * returns one descriptor for the field named "presenter", with LOCAL scope, no tag and
 * CallsPresenter as its class. The library gets the presenter through the fragment's own
 * providePresenter method and then hands it to bind.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CallsFragment$$PresentersBinder extends PresenterBinder<CallsFragment> {
    @Override
    public List<PresenterField<CallsFragment>> getPresenterFields() {
        List<PresenterField<CallsFragment>> presenterFields = new ArrayList<>();
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }

    public class presenterBinder extends PresenterField<CallsFragment> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, CallsPresenter.class);

        }

        @Override
        public void bind(CallsFragment target, MvpPresenter presenter) {
            // The cast fails for a presenter of any other class, and the direct write needs the
            // field in CallsFragment to stay non-private.
            target.presenter = (CallsPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(CallsFragment delegated) {
            return delegated.providePresenter();
        }
    }
}
