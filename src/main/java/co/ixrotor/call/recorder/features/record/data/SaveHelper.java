/*
 * Creates file paths for new recordings and, once a recording is written, saves a database row
 * that describes it. saveFileDetails measures the audio length and reads the call's number, type
 * and start date from CallStorage. It then clears that storage and writes a CallDb through
 * CallsDatabase on an IO thread. After a successful write it adds the duration to the user's limit
 * and starts a sync. CallStorage has to be filled before saveFileDetails runs, because its values
 * are read once and then cleared.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.utils.AudioUtils;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SaveHelper {

    protected final SyncController syncController;
    protected final CallsDatabase database;
    protected final Context context;
    protected final CallStorage callStorage;
    protected final UserRepository userRepository;

    /**
     * Holds the subscription of the most recent save; each call to saveFileDetails overwrites it.
     */
    private Disposable saverDisposable;

    @Inject
    public SaveHelper(SyncController syncController, CallsDatabase database,
                      Context context, CallStorage callStorage, UserRepository userRepository) {
        this.syncController = syncController;
        this.database = database;
        this.context = context;
        this.callStorage = callStorage;
        this.userRepository = userRepository;
    }

    /**
     * Joins the records directory and a name built from the extension with "/". No file is created on
     * disk here.
     */
    public File createFile(final String extension) {
        String fileName = FileStorageUtils.generateName(extension);
        String path = FileStorageUtils.getRecordsDir().getPath() + "/" + fileName;
        return new File(path);
    }

    protected void saveFileDetails(final RecordTime time, final String path) {
        Timber.i("SaveHelper/ SAVED TO %s time %s", path, time);

        // Computed on the calling thread before the chain is built, so the stored row and the
        // later limit update use the same int value, with time.millis passed along cast to int.
        final int duration = (int) AudioUtils.getDuration(context, path, (int) time.millis);

        saverDisposable = Single.just(new CallDb())
                .map(callDb -> {
                    callDb.setNumber(getCallNumber());
                    callDb.setFilePath(path);
                    callDb.setType(callStorage.getCallType());
                    callDb.setDuration(duration);
                    callDb.setDate(callStorage.getCallStartDate());
                    return callDb;
                })
                .subscribeOn(Schedulers.io())
                .doOnEvent((callDb, throwable) -> callStorage.clear())
                .flatMapCompletable(callDb ->
                        Completable.fromAction(() -> database.saveCall(callDb)))
                .subscribe(() -> handleSuccessCreation(duration), Timber::e);
    }


    /**
     * Passes the same duration that was stored in the row, then starts synchronization with false
     * as its flag.
     */
    private void handleSuccessCreation(int duration) {
        userRepository.addLimit(duration);
        syncController.startSynchronization(false);
    }

    private String getCallNumber() {
        return callStorage.getCallNumber();
    }
}
