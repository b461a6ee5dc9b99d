/*
 * Tells Moxy how to fill InfoFragment's presenter field. The class declares one field entry,
 * tagged "presenter" with the LOCAL presenter type. Its presenter comes from the fragment's
 * providePresenter and is assigned to the field through a cast to InfoPresenter.
 */
package co.ixrotor.call.recorder.features.info.presentation.ui;

import co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment$$PresentersBinder extends PresenterBinder<InfoFragment> {

	public class presenterBinder extends PresenterField<InfoFragment> {
		public presenterBinder() {
			super("presenter", PresenterType.LOCAL, null, co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter.class);
		}

		@Override
		public void bind(InfoFragment target, MvpPresenter presenter) {
			// The cast succeeds because the presenter that arrives here is the one
			// providePresenter returns, which is an InfoPresenter.
			target.presenter = (co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(InfoFragment target) {
			// This hands creation to the fragment, so the presenter is built from the fragment's
			// number argument.
			return target.providePresenter();
		}
	}

	@Override
	public List<PresenterField<InfoFragment>> getPresenterFields() {
		// Holds one entry, sized for the single annotated field.
		List<PresenterField<InfoFragment>> presenters = new ArrayList<>(1);
		presenters.add(new presenterBinder());
		return presenters;
	}

}
