/*
 * Connects the main screen to its interactors and repositories. On first attach it subscribes to
 * four streams: mode, selection, sync status and usage percent. Each stream runs on the io
 * scheduler, is delivered to the view state on the main thread, and is held in one
 * CompositeDisposable that onDestroy clears. User actions go the other way: modes and text filters
 * to ModeInteractor and every CallsInteractor, navigation to AppRouter, purchases to
 * BillingManager, and rating prompts to RateUsManager. An error in any stream is only logged, and
 * it ends that subscription.
 */
package co.ixrotor.call.recorder.main.presentation.presenter;

import android.app.Activity;

import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.data.local.SyncStorage;
import co.ixrotor.call.recorder.data.manager.RateUsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Main;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.main.presentation.view.MainView;
import co.ixrotor.call.recorder.models.ModeUI;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Presenter of the main screen: modes (0 plain, 1 delete, 2 search), drawer actions, record
 * switch, usage limit and sync status. Lives in the Main scope; onDestroy clears that component.
 */
@InjectViewState
@Main
public class MainPresenter extends MvpPresenter<MainView> {

    private final AppRouter appRouter;
    private final ModeInteractor modeInteractor;
    /**
     * updateSearch writes the same text to every interactor in this map; the keys are not read
     * here.
     */
    private final Map<Integer, CallsInteractor> interactors;
    private final SettingsStorage settings;
    private final SyncStorage syncStorage;
    private final UserRepository userRepository;
    private final BillingManager bpManager;
    private final RateUsManager rateUsManager;
    private final SyncRepository syncRepository;

    /**
     * Holds every subscription made here, including pending deletes, so that onDestroy can dispose
     * all of them at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public MainPresenter(AppRouter appRouter,
                         ModeInteractor modeInteractor,
                         Map<Integer, CallsInteractor> interactors,
                         SettingsStorage settings,
                         SyncStorage syncStorage,
                         UserRepository userRepository,
                         BillingManager bpManager,
                         RateUsManager rateUsManager,
                         SyncRepository syncRepository) {
        this.appRouter = appRouter;
        this.modeInteractor = modeInteractor;
        this.interactors = interactors;
        this.settings = settings;
        this.syncStorage = syncStorage;
        this.userRepository = userRepository;
        this.bpManager = bpManager;
        this.rateUsManager = rateUsManager;
        this.syncRepository = syncRepository;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // getViewState() returns the Moxy view state, not the fragment, so subscribing is valid
        // even while no view is attached.
        compositeDisposable.add(modeInteractor.observeMode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::toggleMode, Timber::e));
        // The only subscriber with MAIN_SCREEN_FILTER: it also switches delete mode on and off.
        compositeDisposable.add(modeInteractor.observeSelected(ModeInteractor.MAIN_SCREEN_FILTER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getViewState().updateTitle(list.size()), Timber::e));
        compositeDisposable.add(syncRepository.observeSync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateSyncStatus, Timber::e));
        // Emits at once with the stored usage, so the limit is shown on first attach, and again
        // after each added recording or upgrade.
        compositeDisposable.add(userRepository.observeLimitPercent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateLimit, Timber::e));
        // The initial state comes from the stored setting; true marks this first call, and
        // onRecordToggled passes false.
        getViewState().toggleRecordButton(settings.getAllEnabled(), true);
        // onFirstViewAttach runs only for the first view, so this is sent once per presenter.
        getViewState().showRateUs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription, so no callback reaches the view state after
        // destruction.
        compositeDisposable.clear();
        DI.clearMainComponent();
    }

    public void updatePage(int page) {
        // Hands the pager's current page to the mode interactor.
        modeInteractor.setPage(page);
    }

    /**
     * Back leaves delete mode, then search mode (clearing the filter), and only then the screen.
     */
    public void exit() {
        // For example, back in search mode turns search off and empties every list's filter, and
        // the screen stays open. A second back then calls appRouter.exit.
        switch (modeInteractor.currentMode()) {
            case ModeUI.DELETE:
                modeInteractor.clearDeleteMode();
                break;
            case ModeUI.SEARCH:
                modeInteractor.toggleSearchMode(false);
                // Sets every interactor's text filter to the empty string.
                updateSearch("");
                break;
            default:
                appRouter.exit();
        }
    }

    public void onSearchClicked() {
        modeInteractor.toggleSearchMode(true);
    }

    public void updateSearch(String text) {
        for (CallsInteractor interactor : interactors.values()) {
            interactor.updateTextFilter(text);
        }
    }

    public void onDeleteClicked() {
        // With an empty selection nothing happens, so no dialog opens for zero items.
        if (!modeInteractor.getSelected().isEmpty()) {
            // The cloud option is offered only when a cloud storage is set.
            getViewState().showDeleteDialog(syncStorage.getCloudStorage() != CloudType.NONE);
        }
    }

    public void deleteSelected(boolean fromCloud) {
        // Delete mode is left only when the deletion completes. On error, delete mode and the
        // selection stay, and the error is logged.
        compositeDisposable.add(modeInteractor.deleteSelected(fromCloud)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modeInteractor::clearDeleteMode, Timber::e));
    }

    public void onSelectAllClicked() {
        modeInteractor.selectAll();
    }

    public void onIgnoreClicked() {
        appRouter.navigateTo(Screens.IGNORE);
    }

    public void onSettingsClicked() {
        appRouter.navigateTo(Screens.SETTINGS);
    }

    public void onSyncClicked() {
        appRouter.navigateTo(Screens.CLOUD_SETTINGS);
    }

    public void onUpgradeDrawerClicked() {
        showUpdateDialog();
    }

    public void showUpdateDialog() {
        // Opens the upgrade dialog screen with no extra data.
        appRouter.showDialog(Screens.UPGRADE_DIALOG, null);
    }

    /**
     * A purchase that upgrades the app reaches the circle through observeLimitPercent.
     */
    public void onUpgradeUserClicked(Activity activity) {
        bpManager.purchase(activity);
    }

    public void onRateClicked(Activity activity) {
        rateUsManager.showForce(activity);
    }

    public void showRateUsDialog(Activity activity) {
        rateUsManager.showFromStartup(activity);
    }

    public void onRecordToggled(boolean enabled) {
        // This is the same setting onFirstViewAttach reads, so a recreated presenter starts with
        // the switch as last set here.
        settings.setAllEnabled(enabled);
        // Keeps the stored view state in line with the switch for a recreated view.
        getViewState().toggleRecordButton(enabled, false);
    }
}
