/*
 * Tells the MVP library how to fill the presenter field of MainFragment. getPresenterFields
 * returns one descriptor for the field named "presenter", with LOCAL scope, no tag and
 * MainPresenter as its class. The library gets the presenter through the fragment's own
 * providePresenter method and then hands it to bind.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MainFragment$$PresentersBinder extends PresenterBinder<MainFragment> {
    @Override
    public List<PresenterField<MainFragment>> getPresenterFields() {
        List<PresenterField<MainFragment>> presenterFields = new ArrayList<>();
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }

    public class presenterBinder extends PresenterField<MainFragment> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, MainPresenter.class);

        }

        @Override
        public void bind(MainFragment target, MvpPresenter presenter) {
            // The cast fails for a presenter of any other class, and the direct write needs the
            // field in MainFragment to stay non-private.
            target.presenter = (MainPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(MainFragment delegated) {
            return delegated.providePresenter();
        }
    }
}
