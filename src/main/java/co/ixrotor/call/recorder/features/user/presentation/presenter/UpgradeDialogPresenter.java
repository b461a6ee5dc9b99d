/*
 * Presenter of the upgrade dialog. Its one action passes the activity to BillingManager.purchase,
 * which returns false when billing is not initialized or the activity is null.
 */
package co.ixrotor.call.recorder.features.user.presentation.presenter;

import android.app.Activity;

import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Upgrade;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.features.user.presentation.view.UpgradeDialogView;
import co.ixrotor.call.recorder.navigation.AppRouter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import javax.inject.Inject;

/**
 * Lives in the Upgrade scope; onDestroy clears that component, so the next dialog gets a new
 * presenter.
 */
@InjectViewState
@Upgrade
public class UpgradeDialogPresenter extends MvpPresenter<UpgradeDialogView> {

    private final AppRouter appRouter;
    private final BillingManager bpManager;

    @Inject
    public UpgradeDialogPresenter(AppRouter appRouter, BillingManager bpManager) {
        this.appRouter = appRouter;
        this.bpManager = bpManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DI.clearUpgradeComponent();
    }

    public void onUpgradeClicked(Activity activity) {
        // The result is ignored; UserRepository.observeLimitPercent picks up a successful upgrade
        // through the purchase relay.
        bpManager.purchase(activity);
    }
}
