/*
 * Tells the MVP library how to fill LimitFragment's presenter field: getPresenterFields returns
 * one field descriptor, whose providePresenter asks the fragment for a LimitPresenter and whose
 * bind writes that instance into the fragment's package-private presenter field.
 */
package co.ixrotor.call.recorder.features.user.presentation.ui;

import co.ixrotor.call.recorder.features.user.presentation.presenter.LimitPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LimitFragment$$PresentersBinder extends PresenterBinder<LimitFragment> {

    @Override
    public List<PresenterField<LimitFragment>> getPresenterFields() {
        List<PresenterField<LimitFragment>> list = new ArrayList<PresenterField<LimitFragment>>();
        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField<LimitFragment> {
        public presenterBinder() {
            // LOCAL ties the presenter to this one fragment rather than sharing it, and the class
            // argument is the presenter type the field holds.
            super("presenter", PresenterType.LOCAL, null, LimitPresenter.class);
        }

        @Override
        public void bind(LimitFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns a LimitPresenter.
            target.presenter = (LimitPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LimitFragment target) {
            return target.providePresenter();
        }
    }
}
