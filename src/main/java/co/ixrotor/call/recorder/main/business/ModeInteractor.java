/*
 * Holds the main screen's shared mode (default, search or delete) and the current selection of
 * calls, each in a BehaviorRelay, and keeps MainListsConfig's search and delete flags in step with
 * them. Delete mode follows the selection only through a MAIN_SCREEN_FILTER subscriber of
 * observeSelected. Per-page subscribers only receive emissions while their page is active.
 * selectAll reads the CallsInteractor keyed by the active page, and deleteSelected passes the
 * selected ids to the repository.
 */
package co.ixrotor.call.recorder.main.business;

import co.ixrotor.call.recorder.di.scopes.Main;
import co.ixrotor.call.recorder.main.presentation.ui.MainListsConfig;
import co.ixrotor.call.recorder.main.repository.CallsRepository;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.models.ModeUI;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Handle modes and contains business logic
 */
@Main
public class ModeInteractor {

    /**
     * Ignores active tab, when requesting selected items
     */
    public static final int MAIN_SCREEN_FILTER = -1;

    private final MainListsConfig listsConfig;
    private final BehaviorRelay<List<CallUI>> selectedRelay;
    private final BehaviorRelay<Integer> modeRelay;
    private final CallsRepository repository;
    /**
     * This is the map key selectAll uses and the page that observeSelected lets through. It starts
     * at 2 and is volatile, so a page set on one thread is seen by filters running on another.
     */
    private volatile int activePage = 2;
    private final Map<Integer, CallsInteractor> interactors;

    @Inject
    public ModeInteractor(CallsRepository repository,
                          MainListsConfig listsConfig,
                          Map<Integer, CallsInteractor> interactors) {
        this.repository = repository;
        this.listsConfig = listsConfig;
        this.interactors = interactors;
        // Starts as an empty mutable list, because selectItem edits whichever list is current in
        // place.
        this.selectedRelay = BehaviorRelay.createDefault(new ArrayList<>());
        this.modeRelay = BehaviorRelay.createDefault(ModeUI.DEFAULT);
    }

    public Observable<List<CallUI>> observeSelected(int pageFilter) {
        // activePage is checked at each emission, not at subscription time. A page subscriber
        // receives nothing while another tab is active, and because the relay replays its latest
        // value, it gets the current selection at once when its page is active.
        return selectedRelay.filter(list -> filterPage(pageFilter)).doOnNext(list -> {
            if (pageFilter == MAIN_SCREEN_FILTER) {
                // Only main-screen subscribers drive the mode; this runs once per emission for
                // each such subscriber.
                toggleDeleteMode(list);
            }
        });
    }

    public List<CallUI> getSelected() {
        return selectedRelay.getValue();
    }

    private boolean filterPage(int filter) {
        return filter == MAIN_SCREEN_FILTER || filter == activePage;
    }

    public Observable<Integer> observeMode() {
        return modeRelay;
    }

    public int currentMode() {
        return modeRelay.getValue();
    }

    public void setMode(int mode) {
        this.modeRelay.accept(mode);
    }

    public void setPage(int page) {
        this.activePage = page;
    }

    private void toggleDeleteMode(List<CallUI> list) {
        // For example, selecting one call gives size 1, which turns delete mode on and emits
        // DELETE; deselecting it gives size 0, which falls back to SEARCH or DEFAULT.
        boolean deleteModeEnabled = list.size() > 0;
        listsConfig.setDeleteMode(deleteModeEnabled);
        if (deleteModeEnabled) {
            modeRelay.accept(ModeUI.DELETE);
        } else {
            updateNoDeleteMode();
        }
    }

    public void toggleSearchMode(boolean searchMode) {
        this.listsConfig.setSearchMode(searchMode);
        // The delete flag is not checked here, so turning search off emits DEFAULT whatever is
        // selected.
        if (searchMode) {
            modeRelay.accept(ModeUI.SEARCH);
        } else {
            modeRelay.accept(ModeUI.DEFAULT);
        }
    }

    public void clearDeleteMode() {
        // The mode is reset first, and the empty list then reaches main-screen subscribers, where
        // toggleDeleteMode arrives at the same no-delete result.
        updateNoDeleteMode();
        selectedRelay.accept(new ArrayList<>());
    }

    public void updateNoDeleteMode() {
        listsConfig.setDeleteMode(false);
        // When delete mode ends, search mode comes back if it was active, so leaving selection
        // keeps the user in their search.
        if (listsConfig.isSearchMode()) {
            modeRelay.accept(ModeUI.SEARCH);
        } else {
            modeRelay.accept(ModeUI.DEFAULT);
        }
    }

    public void selectItem(CallUI item) {
        List<CallUI> selectedList = selectedRelay.getValue();
        // Membership is toggled by CallUI.equals. The same list instance is changed and emitted
        // again, so subscribers holding an earlier emission see the change too.
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            selectedList.add(item);
        }
        selectedRelay.accept(selectedList);
    }

    public void selectAll() {
        // Copies the active page's list after its text filter, so a running search limits what
        // gets selected.
        List<CallUI> list = new ArrayList<>(interactors.get(activePage).getList());
        List<CallUI> selectedList = selectedRelay.getValue();
        // Only sizes are compared: if the selection already has as many items as the visible list,
        // for example 5 of 5, the selection is cleared, so a second selectAll undoes the first.
        if (selectedList.size() == list.size()) {
            list = new ArrayList<>();
        }
        selectedRelay.accept(list);
    }

    public Completable deleteSelected(boolean deletePermanently) {
        // The selection list is taken when this method is called but iterated on subscription on
        // the io scheduler, and all ids reach the repository together in one deleteCalls call.
        return Observable.fromIterable(selectedRelay.getValue()).subscribeOn(Schedulers.io()).map(CallUI::getId).toList().flatMapCompletable(ids -> repository.deleteCalls(ids, deletePermanently));
    }
}
