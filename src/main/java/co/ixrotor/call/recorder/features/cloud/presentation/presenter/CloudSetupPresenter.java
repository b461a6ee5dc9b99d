/*
 * Presenter for the cloud setup screen. It watches the repository's cloud storage type and
 * navigates to the main screen as soon as a value other than NONE arrives. The user picks a type
 * from a dialog, and cloudSelected stores it. If the repository then emits that type, the
 * subscription made on first attach moves on to MAIN. onDestroy clears the subscription and the
 * Cloud DI component.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.presenter;

import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Cloud;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.presentation.view.CloudSetupView;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

@Cloud
@InjectViewState
public class CloudSetupPresenter extends MvpPresenter<CloudSetupView> {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final AppRouter appRouter;
    private final SyncRepository repository;

    @Inject
    public CloudSetupPresenter(final AppRouter appRouter, final SyncRepository repository) {
        this.appRouter = appRouter;
        this.repository = repository;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Subscribed on io and observed on the main thread, so handleNewState and the navigation
        // it starts run on the UI thread.
        final Disposable d = repository.observeCloudStorageType().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNewState);
        compositeDisposable.add(d);
    }

    private void handleNewState(int state) {
        Timber.i("Setup cloud new state %s", state);
        // Example: an emitted 0 (NONE) keeps the user on this screen, while 1 or 2 navigates to
        // MAIN. If a type is already stored and the stream emits it on subscribe, the screen is
        // left at once.
        if (state != CloudType.NONE) {
            exit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        compositeDisposable.clear();
        DI.clearCloudComponent();
    }

    public void exit() {
        // Leaves setup by navigating to the MAIN screen rather than calling AppRouter.exit as the
        // settings presenter does.
        appRouter.navigateTo(Screens.MAIN);
    }

    public void onCloudClicked() {
        getViewState().showCloudTypeDialog();
    }

    public void cloudSelected(final int cloudType) {
        repository.setCloudStorageType(cloudType);
    }
}
