/*
 * Handles the limit screen's two actions: leaving through the router, and starting the premium
 * purchase through BillingManager. On destroy it clears the DI upgrade component.
 */
package co.ixrotor.call.recorder.features.user.presentation.presenter;

import android.app.Activity;

import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.features.user.presentation.view.LimitView;
import co.ixrotor.call.recorder.navigation.AppRouter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import javax.inject.Inject;

/**
 * Presenter of the "limit reached" screen. The upgrade button starts the purchase flow.
 */
@InjectViewState
public class LimitPresenter extends MvpPresenter<LimitView> {

    private final AppRouter appRouter;
    private final BillingManager bpManager;

    @Inject
    public LimitPresenter(AppRouter appRouter, BillingManager bpManager) {
        this.appRouter = appRouter;
        this.bpManager = bpManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DI.clearUpgradeComponent();
    }

    public void exit() {
        appRouter.exit();
    }

    public void onUpgradeClicked(Activity activity) {
        // The returned upgrade flag is dropped here; a successful upgrade reaches other
        // subscribers through BillingManager.observePurchases.
        bpManager.purchase(activity);
    }
}
