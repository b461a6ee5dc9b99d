/*
 * Tells the MVP library how to fill UpgradeDialogFragment's presenter field. getPresenterFields
 * returns one field descriptor. Its providePresenter asks the dialog for an
 * UpgradeDialogPresenter, and its bind casts that instance and stores it in the dialog's
 * package-private presenter field.
 */
package co.ixrotor.call.recorder.features.user.presentation.ui;

import co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Add presenter to Dialog Fragment binder
 */
public class UpgradeDialogFragment$$PresentersBinder extends PresenterBinder<UpgradeDialogFragment> {

    @Override
    public List<PresenterField<UpgradeDialogFragment>> getPresenterFields() {
        List<PresenterField<UpgradeDialogFragment>> list = new ArrayList<PresenterField<UpgradeDialogFragment>>();
        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField<UpgradeDialogFragment> {
        public presenterBinder() {
            // LOCAL scopes the presenter to this dialog instance, and the class argument tells the
            // library which presenter type the field holds.
            super("presenter", PresenterType.LOCAL, null, UpgradeDialogPresenter.class);
        }

        @Override
        public void bind(UpgradeDialogFragment target, MvpPresenter presenter) {
            // The cast is valid because providePresenter returns an UpgradeDialogPresenter.
            target.presenter = (UpgradeDialogPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(UpgradeDialogFragment target) {
            // The dialog's own @ProvidePresenter method creates the presenter, so the library does
            // not construct it itself.
            return target.providePresenter();
        }
    }
}
