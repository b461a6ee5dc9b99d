/*
 * Presenter for the info screen of a single phone number. When the first view attaches, it either
 * exits with an error for an empty number or subscribes to InfoRepository and forwards each update
 * to the view. User actions go to AppRouter, which goes back, shares a recording file or opens the
 * player. onDestroy drops the Info DI component and the subscription.
 */
package co.ixrotor.call.recorder.features.info.presentation.presenter;

import android.text.TextUtils;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Info;
import co.ixrotor.call.recorder.features.info.presentation.view.InfoView;
import co.ixrotor.call.recorder.features.info.repository.InfoRepository;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.crashlytics.android.Crashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

@Info
@InjectViewState
public class InfoPresenter extends MvpPresenter<InfoView> {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final String number;
    private final AppRouter appRouter;
    private final InfoRepository repository;

    @Inject
    public InfoPresenter(@co.ixrotor.call.recorder.di.qualifiers.Number String number, AppRouter appRouter,
            InfoRepository repository) {
        this.number = number;
        this.appRouter = appRouter;
        this.repository = repository;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // TextUtils.isEmpty treats both null and an empty string as empty; in that case nothing is
        // subscribed and Crashlytics records the failed open.
        if (TextUtils.isEmpty(number)) {
            getViewState().onErrorExit();
            Crashlytics.logException(new Throwable("Open info for empty number"));
            return;
        }

        // Work runs on the io scheduler and results reach the view on the main thread. Errors are
        // only logged through Timber, and the stream ends after the first one.
        Disposable disposable = repository.observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::updateInfo, Timber::e);

        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the Info DI component together with the subscriptions when the presenter is
        // destroyed.
        DI.clearInfoComponent();
        compositeDisposable.clear();
    }

    public void exit() {
        appRouter.exit();
    }

    public void onShareClicked(CallUI call) {
        appRouter.shareAudio(new File(call.getFilePath()), R.string.share);
    }

    public void onPlayClicked(CallUI call) {
        // The player receives the id, name, file path and duration copied from the call.
        appRouter.navigateTo(Screens.PLAYER, new AudioItem(call.getId(),
                call.getName(), call.getFilePath(), call.getDuration()));
    }
}
