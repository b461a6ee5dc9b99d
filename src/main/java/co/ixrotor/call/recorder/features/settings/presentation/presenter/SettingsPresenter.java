/*
 * Drives the settings screen. On first attach it reads AppSettings from the repository on an IO
 * thread and pushes each value to the view on the main thread. Each user action writes the new
 * value to the repository first and then echoes it to the view. Leaving the screen and opening the
 * privacy page both go through AppRouter. When the presenter is destroyed it clears the settings
 * DI component held by DI.
 */
package co.ixrotor.call.recorder.features.settings.presentation.presenter;

import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Settings;
import co.ixrotor.call.recorder.features.settings.models.AppSettings;
import co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView;
import co.ixrotor.call.recorder.features.settings.repository.SettingsRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@InjectViewState
@Settings
public class SettingsPresenter extends MvpPresenter<SettingsView> {
    private static final String PRIVACY_LINK =
            "https://docs.example/document/d/privacy-policy";
    private final AppRouter appRouter;
    private final SettingsRepository repository;

    @Inject
    public SettingsPresenter(AppRouter appRouter, SettingsRepository repository) {
        this.appRouter = appRouter;
        this.repository = repository;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The repository read runs on Schedulers.io(), and the result is delivered on the Android
        // main thread, so initializeSettings touches widgets only on that thread.
        repository
                .getSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initializeSettings);
    }

    /**
     * Forwards all three stored values so the switches and the record-method label match the
     * persisted settings. It runs once per first attach.
     */
    private void initializeSettings(AppSettings settings) {
        getViewState().toggleIncoming(settings.isIncomingEnabled());
        getViewState().toggleOutgoing(settings.isOutgoingEnabled());
        getViewState().toggleRecordMethod(settings.getRecordMethod());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the component only after super.onDestroy(), which ties the settings component's
        // lifetime to this presenter's.
        DI.clearSettingsComponent();
    }

    public void exit() {
        appRouter.exit();
    }

    /**
     * Saves first and then updates the view, so the switch shows the value just stored. isChecked
     * is the requested new state, already inverted by the fragment.
     */
    public void onIncomingClicked(boolean isChecked) {
        repository.toggleIncoming(isChecked);
        getViewState().toggleIncoming(isChecked);
    }

    public void onOutgoingClicked(boolean isChecked) {
        repository.toggleOutgoing(isChecked);
        getViewState().toggleOutgoing(isChecked);
    }

    /**
     * currentMethod is the RecordType value picked in the dialog. It is saved, and the label's tag
     * and text are then re-rendered from it.
     */
    public void onRecordClicked(int currentMethod) {
        repository.setRecordMethod(currentMethod);
        getViewState().toggleRecordMethod(currentMethod);
    }

    public void onPrivacyClicked() {
        appRouter.openLink(PRIVACY_LINK);
    }
}
