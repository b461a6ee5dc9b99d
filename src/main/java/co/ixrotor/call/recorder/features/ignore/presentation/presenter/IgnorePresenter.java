/*
 * Presenter for the ignore-list screen. On first attach it subscribes to the repository's contact
 * stream on the io scheduler and pushes each list to the view on the main thread. Add and delete
 * actions go to the repository the same way, and their results become router messages. Exit goes
 * through the ads manager so an interstitial can appear before the screen closes. onDestroy drops
 * the screen's DI component and disposes the list subscription.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.presenter;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.IgnoreList;
import co.ixrotor.call.recorder.features.ignore.presentation.view.IgnoreView;
import co.ixrotor.call.recorder.features.ignore.repository.IgnoreRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.rennetec.RenneTec;
import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.onegravity.contactpicker.contact.Contact;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@IgnoreList
@InjectViewState
public class IgnorePresenter extends MvpPresenter<IgnoreView> {

    /**
     * Holds only the list subscription started in onFirstViewAttach; clear() in onDestroy ends it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final AppRouter appRouter;
    private final IgnoreRepository repository;
    private final AnalyticsCenter analytics;
    private final AdsManager adsManager;

    @Inject
    public IgnorePresenter(AppRouter appRouter,
                           IgnoreRepository repository,
                           AnalyticsCenter analytics, AdsManager adsManager) {
        this.appRouter = appRouter;
        this.repository = repository;
        this.analytics = analytics;
        this.adsManager = adsManager;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs once per presenter, not on every view attach, so a single stream feeds all later
        // views through the view state.
        Disposable disposable = repository.observeContacts()
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(getViewState()::showIgnoreList, Timber::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the component behind the @IgnoreList scope when the presenter is destroyed.
        DI.clearIgnoreComponent();
        compositeDisposable.clear();
    }

    public void exit() {
        // Leave the screen once the interstitial is closed
        RenneTec.setAdListener(adsManager.getAdReloader(() -> appRouter.exit()));
        if (adsManager.isAdReady()) {
            adsManager.show();
        } else {
            appRouter.exit();
        }
    }

    public void onDeleteClicked(String number) {
        // The delete runs on the io scheduler. The success message is posted on the main thread,
        // and errors are only logged.
        repository.deleteContact(number)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::deletedSuccess, Timber::e);
    }

    private void deletedSuccess() {
        appRouter.showMessage(R.string.deleted_successfully);
    }

    public void onAddClicked(int requestCode) {
        // requestCode goes with the navigation so the chosen contacts can be matched when they
        // come back to addContactsToIgnore.
        appRouter.navigateTo(Screens.SELECT_CONTACT, requestCode);
    }

    public void addContactsToIgnore(List<Contact> contacts) {
        // An empty selection returns early, so the repository is not called and no message or
        // analytics event follows.
        if (contacts.size() == 0) return;
        repository.addContacts(contacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addedSuccess, Timber::e);
    }

    private void addedSuccess(int inserted) {
        // The wording depends on the inserted count. For example, 3 shows contacts_added, while 1
        // shows contact_added; 0 also falls to the singular branch.
        if (inserted > 1) {
            appRouter.showMessage(R.string.contacts_added);
        } else {
            appRouter.showMessage(R.string.contact_added);
        }
        // The analytics event fires on every successful add, whatever the count.
        analytics.addedToIgnore();
    }
}
