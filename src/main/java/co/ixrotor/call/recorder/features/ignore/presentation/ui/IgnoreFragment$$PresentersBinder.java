/*
 * Tells the MVP library how to fill IgnoreFragment's presenter field. getPresenterFields returns
 * one descriptor, of LOCAL type, for an IgnorePresenter field named "presenter". The library asks
 * that descriptor to create the presenter through the fragment's providePresenter, then to store
 * the result in the field through bind.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.ui;

import co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class IgnoreFragment$$PresentersBinder extends PresenterBinder<IgnoreFragment> {

	@Override
	public List<PresenterField<IgnoreFragment>> getPresenterFields() {
		List<PresenterField<IgnoreFragment>> list = new ArrayList<>();
		list.add(new presenterBinder());

		return list;
	}

	public class presenterBinder extends PresenterField<IgnoreFragment> {
		public presenterBinder() {
			super("presenter", PresenterType.LOCAL, null, IgnorePresenter.class );
		}

		@Override
		public void bind(IgnoreFragment target, MvpPresenter presenter){
			target.presenter = (IgnorePresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(IgnoreFragment target){
			// Creation is delegated to the fragment, so whatever its providePresenter returns
			// becomes the presenter.
			return target.providePresenter();
		}
	}
}
