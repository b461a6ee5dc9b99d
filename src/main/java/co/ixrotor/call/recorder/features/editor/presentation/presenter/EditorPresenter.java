/*
 * Drives the audio editor screen. When the first view attaches, it starts three repository streams
 * at once: the metadata title, the decoding progress and the file load. Their results reach the
 * view on the main thread. The flags metaLoaded and soundLoaded record which of the first two have
 * succeeded, and the shared CompositeDisposable is cleared only when both are set, which also ends
 * the progress stream. Info and save requests are one-shot subscriptions kept outside that
 * container. Error messages from loading and saving are mapped to dialog strings by handleError.
 */
package co.ixrotor.call.recorder.features.editor.presentation.presenter;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Editor;
import co.ixrotor.call.recorder.features.editor.EditorRepository;
import co.ixrotor.call.recorder.features.editor.models.Errors;
import co.ixrotor.call.recorder.features.editor.models.SoundModel;
import co.ixrotor.call.recorder.features.editor.presentation.view.EditorView;
import co.ixrotor.call.recorder.models.AudioItem;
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

@InjectViewState
@Editor
public class EditorPresenter extends MvpPresenter<EditorView> {

  private final AppRouter appRouter;
  private final EditorRepository repository;
  private final AnalyticsCenter analytics;

  /**
   * Holds only the three load subscriptions. clear() disposes them but leaves the container
   * usable, unlike dispose().
   */
  private final CompositeDisposable compositeDisposable;

  /**
   * Both flags start false and are only ever set to true. Every success callback runs on the main
   * thread, so they are never written from two threads.
   */
  private boolean metaLoaded;
  private boolean soundLoaded;

  @Inject
  public EditorPresenter(AppRouter appRouter, EditorRepository repository, AnalyticsCenter analytics) {
    compositeDisposable = new CompositeDisposable();

    metaLoaded = false;
    soundLoaded = false;

    this.appRouter = appRouter;
    this.repository = repository;
    this.analytics = analytics;
  }

  /**
   * Moxy calls this once per presenter, so a recreated view gets the replayed state rather than a
   * second load.
   */
  @Override protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    Timber.i("EDITOR/ FIRST TIME");

    loadAudioFile();
  }

  @Override public void onDestroy() {
    super.onDestroy();

    // Clearing first stops callbacks from reaching the view while the editor component is dropped
    // on the next line.
    compositeDisposable.clear();
    DI.clearEditorComponent();
  }

  public void exit() {
    appRouter.exit();
  }

  /**
   * This also cancels the progress stream, which only ends here, on a file error, in stopLoading
   * or in onDestroy.
   */
  private void tryToClearStreams() {
    if (metaLoaded && soundLoaded) compositeDisposable.clear();
  }


  private void loadAudioFile() {
    // The loading indicator is switched off only by loadFileSuccess or loadFileError, never by the
    // metadata result.
    getViewState().toggleLoadingFile(true);

    // Metadata is read on the computation scheduler, while progress and the file load run on io.
    // All three are observed on the main thread.
    Disposable metadataDisposable = repository.readMetadata()
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::readMetaSuccess, this::readMetaError);

    Disposable progressDisposable = repository.observeProgress()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(getViewState()::updateLoadingProgress);

    Disposable fileDisposable = repository.loadFile()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::loadFileSuccess, this::loadFileError);

    // The subscriptions are added only after all three are started. A later clear() cancels
    // whichever of them are still running.
    compositeDisposable.add(metadataDisposable);
    compositeDisposable.add(progressDisposable);
    compositeDisposable.add(fileDisposable);
  }


  private void readMetaSuccess(String title) {
    getViewState().updateTitle(title);
    // The title is shown before the flag is set, so it is visible even when this is the last
    // stream to finish and triggers the clear.
    metaLoaded = true;

    tryToClearStreams();
  }


  /**
   * Only logs, and metaLoaded stays false. After a file success, tryToClearStreams then never
   * clears, and progress keeps running until stopLoading, a file error or onDestroy.
   */
  private void readMetaError(Throwable throwable) {
    Timber.e(throwable);
  }


  /**
   * Either stream may finish first. If the file arrives before the title, soundLoaded becomes true
   * but nothing is cleared; the title's arrival then makes both flags true and clears everything.
   */
  private void loadFileSuccess(SoundModel model) {
    getViewState().toggleLoadingFile(false);
    getViewState().initializeSoundModel(model);
    soundLoaded = true;

    tryToClearStreams();

    // The tutorial is shown the first time only; markFirstTime makes later loads skip it.
    if (repository.isItFirstTime()) {
      getViewState().showTutorial();
      repository.markFirstTime();
    }
  }


  private void loadFileError(Throwable throwable) {
    Timber.e(throwable);
    // Clearing here also cancels a pending metadata read, so no title update arrives after the
    // error dialog.
    compositeDisposable.clear();
    getViewState().toggleLoadingFile(false);

    // A message with no text gives the generic read_error dialog. Any text goes to handleError,
    // which falls back to the same string.
    String message = throwable.getMessage();
    if (message != null) handleError(message);
    else getViewState().showErrorDialog(R.string.read_error);
  }


  /**
   * Matching is on the exact message text. Any other text falls back to read_error.
   */
  private void handleError(String message) {
    if (message.equals(Errors.EXTENSION_IS_NOT_SUPPORTED)) {
      getViewState().showErrorDialog(R.string.bad_extension_error);
    } else if (message.equals(Errors.NO_UNIQUE_FILENAME)) {
      getViewState().showErrorDialog(R.string.no_unique_filename);
    } else if (message.equals(Errors.BIG_FILE)) {
      getViewState().showErrorDialog(R.string.file_too_big);
    } else {
      getViewState().showErrorDialog(R.string.read_error);
    }
  }


  /**
   * The decoder stops at its next progress report and would hand back the frames read so far, so
   * the streams are cleared as well: a cancelled load delivers nothing.
   */
  public void stopLoading() {
    repository.stopLoading();
    compositeDisposable.clear();
  }


  public void onInfoClicked() {
    // The result feeds showInfoDialog on the main thread; a failure is only logged.
    repository.prepareInfoModel()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(getViewState()::showInfoDialog, Timber::e);
  }


  /**
   * A blocking indicator with the saving text stays up until saveSuccess or saveError hides it.
   */
  public void onSaveClicked(String name, int startTime, int endTime, int totalTime) {
    getViewState().toggleLoading(true, R.string.saving);

    repository.saveEditedFile(name, startTime, endTime, totalTime)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(item -> saveSuccess(item, name), this::saveError);
  }


  private void saveSuccess(AudioItem item, String name) {
    getViewState().toggleLoading(false, R.string.empty);
    // The system message is the entered name followed by the repository's suffix, for example
    // "call1" plus that suffix.
    appRouter.showSystemMessage(name + repository.getSavedSuffix());
    analytics.recordingEdited();

    // The saved item is handed to the player screen through newScreenChain.
    appRouter.newScreenChain(Screens.PLAYER, item);
  }


  private void saveError(Throwable throwable) {
    Timber.e(throwable);
    getViewState().toggleLoading(false, R.string.empty);

    // A message with no text shows file_was_not_saved through the router instead of a dialog. A
    // message with unmatched text reaches handleError and shows read_error, not
    // file_was_not_saved.
    String message = throwable.getMessage();
    if (message != null) handleError(message);
    else appRouter.showMessage(R.string.file_was_not_saved);
  }


  public void onHelpClicked() {
    getViewState().showTutorial();
  }
}
