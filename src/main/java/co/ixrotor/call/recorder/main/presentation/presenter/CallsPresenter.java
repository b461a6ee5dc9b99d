/*
 * Drives one calls list screen by streaming the call list and this list's selection from two
 * interactors into the view. It turns item taps into either a selection change or navigation. The
 * mode reported by the mode interactor decides which: outside the DEFAULT mode, every tap is
 * passed to selectItem. Both subscriptions start on the first view attach and are dropped in
 * onDestroy.
 */
package co.ixrotor.call.recorder.main.presentation.presenter;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.di.scopes.Main;
import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.main.presentation.view.CallsView;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.models.ModeUI;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

@InjectViewState
@Main
public class CallsPresenter extends MvpPresenter<CallsView> {

    private final AppRouter appRouter;
    private final ModeInteractor modeInteractor;
    private final CallsInteractor callsInteractor;

    /**
     * Key passed to observeSelected, so only the selection for this list is observed.
     */
    private final int type;

    /**
     * Holds both stream subscriptions so onDestroy can end them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public CallsPresenter(int type, AppRouter appRouter, ModeInteractor modeInteractor, CallsInteractor callsInteractor) {
        this.type = type;
        this.appRouter = appRouter;
        this.modeInteractor = modeInteractor;
        this.callsInteractor = callsInteractor;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Work runs on the io scheduler and results arrive on the main thread, where the view
        // state may be touched. The method reference captures the view state once, at subscription
        // time.
        Disposable callsSubscription = callsInteractor.observeCalls()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateList);
        Disposable modeSubscription = modeInteractor.observeSelected(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateSelectedList);

        compositeDisposable.add(callsSubscription);
        compositeDisposable.add(modeSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes both subscriptions, so no updates reach a presenter that is gone.
        compositeDisposable.clear();
    }

    public void exit() {
        appRouter.exit();
    }

    public void onShareClicked(CallUI call) {
        // In any mode other than DEFAULT, a tap on share only changes the selection and shares
        // nothing.
        if (modeInteractor.currentMode() != ModeUI.DEFAULT) {
            modeInteractor.selectItem(call);
        } else {
            appRouter.shareAudio(new File(call.getFilePath()), R.string.share);
        }
    }

    public void onPlayClicked(CallUI call) {
        if (modeInteractor.currentMode() != ModeUI.DEFAULT) {
            modeInteractor.selectItem(call);
        } else {
            appRouter.navigateTo(Screens.PLAYER, new AudioItem(call.getId(), call.getName(), call.getFilePath(), call.getDuration()));
        }
    }

    public void onLongClicked(CallUI call) {
        // Unlike the other handlers, a long press goes to selectItem whatever the current mode is.
        modeInteractor.selectItem(call);
    }

    public void onClicked(CallUI call) {
        if (modeInteractor.currentMode() != ModeUI.DEFAULT) {
            modeInteractor.selectItem(call);
        } else {
            // Only the call's number is passed to the info screen.
            appRouter.navigateTo(Screens.INFO, call.getNumber());
        }
    }

}
