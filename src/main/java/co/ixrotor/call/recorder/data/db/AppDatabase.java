/*
 * Room database holding recorded calls and ignored contacts, exposed through the CallsDatabase and
 * IgnoreDatabase interfaces by delegating to two DAOs. Call streams come from Room observables
 * that re-emit when the calls table changes. They are then filtered on the computation scheduler
 * so that subscribers only see calls whose recording file still exists. One-shot reads run on the
 * io scheduler and turn query errors into empty results. Writes run synchronously on the caller's
 * thread.
 */
package co.ixrotor.call.recorder.data.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import co.ixrotor.call.recorder.features.ignore.data.IgnoreDatabase;
import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;
import co.ixrotor.call.recorder.models.CallDb;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Version 3 has no exported schema; a version bump without a Migration makes Room wipe both tables
 * because of the destructive fallback in createDatabase.
 */
@Database(
        entities = {CallDb.class, IgnoredContact.class},
        exportSchema = false,
        version = 3)
public abstract class AppDatabase extends RoomDatabase implements CallsDatabase, IgnoreDatabase {

    public static AppDatabase createDatabase(Context context, String fileName) {
        return Room.databaseBuilder(
                context,
                AppDatabase.class,
                fileName
        ).fallbackToDestructiveMigration()
                .build();
    }

    @Override
    public Observable<List<CallDb>> observeCalls() {
        return callsDao().observeCalls()
                .toObservable()
                .observeOn(Schedulers.computation())
                .map(this::removeNonexistentItems);
    }

    @Override
    public Observable<List<CallDb>> observeCalls(String number) {
        return callsDao().observeCalls(number)
                .toObservable()
                .observeOn(Schedulers.computation())
                .map(this::removeNonexistentItems);
    }

    @Override
    public void saveCall(CallDb callDb) {
        Timber.i("Database: call saved with id %s", callsDao().insertCall(callDb));
    }

    @Override
    public int deleteCalls(List<Long> ids) {
        return callsDao().deleteCalls(ids);
    }

    @Override
    public Observable<List<IgnoredContact>> observeContacts() {
        return ignoreDao().getItems().toObservable();
    }

    @Override
    public int saveContacts(List<IgnoredContact> contacts) {
        long[] ids = ignoreDao().insertItems(contacts);
        Timber.i("Database: contacts inserted %s", Arrays.toString(ids));
        return ids.length;
    }

    @Override
    public int deleteContact(String number) {
        return ignoreDao().deleteItem(number);
    }

    @Override
    public Single<List<CallDb>> getCalls() {
        // Unlike the other call reads, this one keeps rows whose files are missing and rows
        // flagged deletedCloud.
        return callsDao().getCalls()
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> new ArrayList<>());
    }

    @Override
    public Single<CallDb> getCallsById(long id) {
        return callsDao().getCallsById(id)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> {
                    Timber.e(e);
                    return new CallDb();
                });
    }

    @Override
    public Single<List<CallDb>> getCallsByIds(List<Long> ids) {
        return callsDao().getCallsByIds(ids)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> new ArrayList<>())
                .map(this::removeNonexistentItems);
    }

    @Override
    public void updateCalls(List<CallDb> calls) {
        callsDao().updateCalls(calls);
    }

    abstract CallsDao callsDao();

    abstract IgnoreDao ignoreDao();


    // Keeps the input order; for example, three rows where one file was deleted from storage give
    // a two-item list. Each check touches the file system.
    private List<CallDb> removeNonexistentItems(List<CallDb> calls) {
        List<CallDb> callsDb = new ArrayList<>();
        for (CallDb item: calls) {
            File file = new File(item.getFilePath());
            if (file.exists()) {
                callsDb.add(item);
            }
        }
        return callsDb;
    }
}
