/*
 * Presenter for the cloud settings screen. On first attach it subscribes to three repository
 * streams: storage type, sync status and settings. Each is subscribed on the io scheduler and
 * delivered to the view on the main thread. User actions are passed straight to the repository, or
 * to the sync controller for a manual sync. All subscriptions share one CompositeDisposable, which
 * onDestroy clears before it drops the Cloud DI component. exit shows an ad first when one is
 * ready and otherwise leaves the screen at once.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.presenter;

import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Cloud;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.cloud.presentation.view.CloudSettingsView;
import co.ixrotor.call.recorder.navigation.AppRouter;

import com.rennetec.RenneTec;
import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@Cloud
@InjectViewState
public class CloudSettingsPresenter extends MvpPresenter<CloudSettingsView> {

    /**
     * Gathers the three subscriptions made in onFirstViewAttach so that onDestroy can dispose of
     * them with a single call.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final AppRouter appRouter;
    private final SyncRepository repository;
    private final SyncController controller;
    private final AdsManager adsManager;

    @Inject
    public CloudSettingsPresenter(final AppRouter appRouter, final SyncRepository repository,
                                  final SyncController controller, final AdsManager adsManager) {
        this.appRouter = appRouter;
        this.repository = repository;
        this.controller = controller;
        this.adsManager = adsManager;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        Disposable d;
        // In getViewState()::updateCloudType the receiver is evaluated once, when the method
        // reference is built, not again for each emission.
        d = repository.observeCloudStorageType().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateCloudType);
        compositeDisposable.add(d);

        d = repository.observeSync().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateSyncStatus);
        compositeDisposable.add(d);

        // Same pattern as the two streams above; the stored settings reach the view through
        // initializeSettings.
        d = repository.getSettings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::initializeSettings);
        compositeDisposable.add(d);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes every subscription, so no late emission reaches the view after the presenter is
        // destroyed.
        compositeDisposable.clear();
        // Drops the DI component for the Cloud scope, the scope this presenter is annotated with.
        DI.clearCloudComponent();
    }

    public void exit() {
        // The listener is registered before the readiness check, so it is in place whether or not
        // an ad is shown; it is built around appRouter::exit.
        RenneTec.setAdListener(adsManager.getAdReloader(appRouter::exit));
        if (adsManager.isAdReady()) {
            adsManager.show();
        } else {
            // No ad is ready, so the screen is left directly.
            appRouter.exit();
        }
    }

    public void onWifiChanged(final boolean wifiOnly) {
        // Only forwards the choice to the repository; the presenter itself does not update the
        // view here.
        repository.setWifiOnly(wifiOnly);
    }

    public void onCloudStorageClicked() {
        getViewState().showCloudTypeDialog();
    }

    public void cloudSelected(final int cloudType) {
        repository.setCloudStorageType(cloudType);
    }

    public void onSyncChanged(final boolean cloudSync) {
        repository.setCloudSyncEnabled(cloudSync);
    }

    public void onSyncClicked() {
        controller.startSynchronization(true);
    }
}
