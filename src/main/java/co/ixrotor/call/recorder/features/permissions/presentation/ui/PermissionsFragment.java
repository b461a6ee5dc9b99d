/*
 * Shows the permissions screen and forwards its Continue and back actions to a Moxy presenter
 * created from the DI permission component. After Continue the presenter calls back
 * checkPermissions, which asks for the permissions and passes a grant on to
 * presenter.permissionsGranted. Views are bound by ButterKnife in onCreateView and unbound in
 * onDestroyView, so the Continue handler only works while the view exists.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter;
import co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.utils.PermissionsUtils;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

/**
 * Explains why the app needs its permissions. Continue asks for all of them; once every one is
 * granted the presenter moves on to "main".
 */
public class PermissionsFragment extends BaseFragment implements PermissionsView, BackButtonListener {

    /**
     * Package-private because PermissionsFragment$$PresentersBinder assigns it by name.
     */
    @InjectPresenter
    PermissionsPresenter presenter;

    private Unbinder unbinder;

    public static PermissionsFragment newInstance() {
        PermissionsFragment fragment = new PermissionsFragment();
        // An empty Bundle means getArguments() returns non-null even though nothing is passed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @ProvidePresenter
    public PermissionsPresenter providePresenter() {
        // Called through the presenter binder; DI.permComponent() must be ready before the
        // fragment creates its presenter.
        return DI.permComponent().getPermissionsPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_permissions, container, false);
        // The Unbinder is kept because onDestroyView needs it to release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having run; otherwise unbinder is null.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_continue)
    void onContinueClicked() {
        presenter.onContinueClicked();
    }

    /**
     * A denial only shows a toast, so the user stays here and may press Continue again.
     */
    @Override
    public void checkPermissions() {
        // The grant callback is a method reference on the presenter that is current at the time of
        // the call.
        PermissionsUtils.askPermissions(getActivity(), presenter::permissionsGranted);
    }

    @Override
    public void onBackPressed() {
        // Back is left to the presenter's exit rather than the default back handling.
        presenter.exit();
    }
}
