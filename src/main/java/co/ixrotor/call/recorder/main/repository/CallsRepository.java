/*
 * Gives the rest of the app access to stored call records. observeCalls streams the call list from
 * CallsDatabase. deleteCalls loads the chosen calls, removes their recording files, writes the
 * records back with a cloud deletion flag, and may then start a sync through SyncController. Both
 * methods return RxJava streams that do nothing until subscribed, and deleteCalls does its
 * database and file work on the io scheduler.
 */
package co.ixrotor.call.recorder.main.repository;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.di.scopes.Main;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

@Main
public class CallsRepository {

    private final CallsDatabase database;
    private final SyncController syncController;

    @Inject
    public CallsRepository(SyncController syncController, CallsDatabase database) {
        this.syncController = syncController;
        this.database = database;
    }

    public Observable<List<CallDb>> observeCalls() {
        // Emissions from the database stream are delivered on the computation scheduler, so a
        // subscriber that touches views has to switch threads itself.
        return database.observeCalls().observeOn(Schedulers.computation());
    }

    public Completable deleteCalls(List<Long> ids, boolean deleteFromCloud) {
        Timber.i("Delete from cloud too %s: %s", deleteFromCloud, Arrays.toString(ids.toArray()));
        // Records are written back with updateCalls rather than removed, so the deleteFromCloud
        // flag set below is kept in the database. If no calls match, fromIterable emits nothing,
        // toList yields an empty list and updateCalls receives it.
        return Single.just(ids)
                .subscribeOn(Schedulers.io())
                .flatMap(database::getCallsByIds)
                .flatMapObservable(Observable::fromIterable)
                .doOnNext(db -> db.setDeleteFromCloud(deleteFromCloud))
                .map(this::deleteFile)
                .toList()
                .flatMapCompletable(calls -> Completable.fromAction(() -> database.updateCalls(calls)))
                .doOnComplete(() -> {
                    // Synchronization starts only after updateCalls has finished, so the sync runs
                    // after the flags have been saved.
                    if (deleteFromCloud) {
                        syncController.startSynchronization(false);
                    }
                });
    }

    /**
     * A failure while deleting is logged and the record is still returned, so one bad file does
     * not stop the rest of the batch.
     */
    private CallDb deleteFile(CallDb callDb) {
        File file = new File(callDb.getFilePath());
        try {
            file.delete();
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return callDb;
    }

    private void createTestData(int count) {
        for (int i = 0; i < count; i++) {
            CallDb callDb = new CallDb();
            callDb.setNumber(i % 2 == 0 ? "33333" : "22222");
            callDb.setDate(DateTime.now().minusDays(i).minusHours(i).minusMinutes(i).getMillis());
            callDb.setType(i % 2 == 0 ? CallType.INCOMING : CallType.OUTGOING);
            // Adds 3600 for each hour count of i + 1, then 60 times i, then i + 1; for example, i
            // = 0 gives 3601 and i = 1 gives 7200 + 60 + 2 = 7262.
            callDb.setDuration((i + 1) * 60 * 60 + i * 60 + i + 1);
            File file = new File(FileStorageUtils.getRecordsDir(), "acr[13-03-2018, 10_40_48].mp3");
            callDb.setFilePath(file.getPath());
            database.saveCall(callDb);
        }
    }
}
