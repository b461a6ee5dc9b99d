/*
 * Shows a screen with a circular progress view and two buttons, and forwards the user's actions to
 * a LimitPresenter taken from the upgrade DI component. The MVP library obtains the presenter
 * through providePresenter and injects it into the presenter field. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView. The on-screen back button and back handling
 * through BackButtonListener both end in presenter.exit().
 */
package co.ixrotor.call.recorder.features.user.presentation.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.components.CircleProgressPercent;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.user.presentation.presenter.LimitPresenter;
import co.ixrotor.call.recorder.features.user.presentation.view.LimitView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import timber.log.Timber;

public class LimitFragment extends BaseFragment implements LimitView, BackButtonListener {

    @InjectPresenter
    LimitPresenter presenter;

    @BindView(R.id.storage_circle)
    CircleProgressPercent progressLimit;

    private Unbinder unbinder;

    public static LimitFragment newInstance() {
        // The fragment carries an empty arguments bundle, because no parameters are passed in.
        LimitFragment limitFragment = new LimitFragment();
        Bundle arguments = new Bundle();
        limitFragment.setArguments(arguments);
        return limitFragment;
    }

    @ProvidePresenter
    public LimitPresenter providePresenter() {
        // The MVP library calls this when it needs a presenter; each call asks the upgrade
        // component again, so whether the same instance comes back is decided there.
        return DI.upgradeComponent().getLimitPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_limit, container, false);
        // The Unbinder is kept so that onDestroyView can clear the view references and click
        // listeners set up here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first one, so the progress view is told to show
        // its progress each time the fragment returns to the foreground.
        progressLimit.showProgress(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone while the fragment object may live on;
        // the binding throws IllegalStateException if it is unbound a second time.
        unbinder.unbind();
    }

    /**
     * This is both the back button's click handler and the BackButtonListener callback, so both
     * routes close the screen through the presenter.
     */
    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        presenter.exit();
    }

    @OnClick(R.id.btn_upgrade_now)
    public void onUpgradeClicked() {
        Timber.i("UPGRADE");
        // Hands the host activity to the presenter along with the click.
        presenter.onUpgradeClicked(getActivity());
    }
}
