/*
 * Shows a full-screen, title-less dialog with an upgrade button and a dismiss button, backed by an
 * UpgradeDialogPresenter from the upgrade DI component. ButterKnife wires the two click handlers
 * in onCreateView and releases them in onDestroyView. Tapping upgrade passes the activity to the
 * presenter and clears beforePurchase, so the next onResume dismisses the dialog instead of sizing
 * it again. Dismiss and back handling only close the dialog and never reach the presenter.
 */
package co.ixrotor.call.recorder.features.user.presentation.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter;
import co.ixrotor.call.recorder.features.user.presentation.view.UpgradeDialogView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.MvpAppCompatDialogFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

public class UpgradeDialogFragment extends MvpAppCompatDialogFragment implements UpgradeDialogView, BackButtonListener {

    @InjectPresenter
    UpgradeDialogPresenter presenter;

    private Unbinder unbinder;
    /**
     * Starts true and is set to false only by an upgrade click; nothing resets it, so once it is
     * false every later resume dismisses the dialog.
     */
    private boolean beforePurchase = true;

    public static UpgradeDialogFragment newInstance() {
        UpgradeDialogFragment upgradeDialogFragment = new UpgradeDialogFragment();
        Bundle arguments = new Bundle();
        upgradeDialogFragment.setArguments(arguments);
        return upgradeDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, or STYLE_NO_TITLE and
        // DialogTheme will not apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @ProvidePresenter
    public UpgradeDialogPresenter providePresenter() {
        // Uses the same upgrade component as LimitFragment, but asks it for the upgrade dialog
        // presenter.
        return DI.upgradeComponent().getUpgradePresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_dialog_upgrade_premium, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!beforePurchase) {
            dismiss();
        } else {
            Window window = getDialog().getWindow();
            // The window can be null, and then the resizing is skipped.
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Both dimensions are stretched to MATCH_PARENT and the background is made
                // transparent, so the layout fills the screen without the default dialog frame
                // around it.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_upgrade)
    public void onUpgradeClicked() {
        // A click can still arrive after the fragment has left its activity, and then
        // getActivity() would be null, so the click is ignored.
        if (isAdded()) {
            presenter.onUpgradeClicked(getActivity());
            // The flag flips only after the presenter has been called, which ties the dismissal on
            // the next resume to an upgrade that was really requested.
            beforePurchase = false;
        }
    }

    /**
     * This also serves as the BackButtonListener callback, so the dismiss button and back handling
     * both simply close the dialog.
     */
    @OnClick(R.id.btn_dismiss)
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
