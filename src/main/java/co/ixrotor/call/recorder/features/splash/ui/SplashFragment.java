/*
 * Shows the splash layout and mirrors the progress percentages that SplashPresenter pushes into
 * its progress bar; back presses go to the presenter. The presenter is built by providePresenter
 * from the splash DI component and stored by the generated binder. The bar reference exists only
 * between onCreateView and onDestroyView.
 */
package co.ixrotor.call.recorder.features.splash.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter;
import co.ixrotor.call.recorder.features.splash.view.SplashView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

/**
 * Start screen with a progress bar. The presenter drives the progress, the ad and the move on.
 */
public class SplashFragment extends BaseFragment implements SplashView, BackButtonListener {

    /**
     * Package-private because SplashFragment$$PresentersBinder assigns it by name.
     */
    @InjectPresenter
    SplashPresenter presenter;

    /**
     * Nulled in onDestroyView so the fragment stops referencing the old view hierarchy once that
     * view is destroyed.
     */
    private ProgressBar progress;

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        // An empty bundle keeps getArguments non-null, including after the fragment is recreated.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @ProvidePresenter
    public SplashPresenter providePresenter() {
        // Called by the binder only when Moxy needs a new presenter, not on every view creation.
        return DI.splashComponent().getSplashPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_splash, container, false);
        progress = view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progress = null;
    }

    @Override
    public void updateProgress(int value) {
        // Precondition: the view must exist, because progress is null before onCreateView and
        // after onDestroyView.
        progress.setProgress(value);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter's exit instead of being handled here.
        presenter.exit();
    }
}
