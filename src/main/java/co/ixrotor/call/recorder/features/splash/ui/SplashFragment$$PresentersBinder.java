/*
 * Moxy binder that tells the delegate which presenter field SplashFragment has and how to fill it.
 * getPresenterFields returns a single descriptor, and the delegate asks that descriptor for a
 * presenter through providePresenter. It then hands the presenter to bind, which casts it and
 * stores it into the fragment's field.
 */
package co.ixrotor.call.recorder.features.splash.ui;

import co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenter field of SplashFragment for Moxy.
 */
public class SplashFragment$$PresentersBinder extends PresenterBinder<SplashFragment> {

    @Override
    public List<PresenterField<SplashFragment>> getPresenterFields() {
        List<PresenterField<SplashFragment>> presenterBinders = new ArrayList<>();

        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<SplashFragment> {

        public presenterBinder() {
            // The field name must match the field in SplashFragment. LOCAL with a null tag ties
            // the presenter to this fragment's own delegate.
            super("presenter", PresenterType.LOCAL, null, SplashPresenter.class);
        }

        @Override
        public void bind(SplashFragment target, MvpPresenter presenter) {
            target.presenter = (co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SplashFragment target) {
            // Defers to the fragment's @ProvidePresenter method, so the presenter comes from the
            // splash DI component instead of a no-argument constructor.
            return target.providePresenter();
        }
    }

}
