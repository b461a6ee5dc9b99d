/*
 * Contract for saving, replacing, reading, watching and deleting stored call records: writes run
 * synchronously, single reads return a Single, and watched lists return an Observable.
 */
package co.ixrotor.call.recorder.data.db;

import co.ixrotor.call.recorder.models.CallDb;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface CallsDatabase {

    void saveCall(CallDb callDb);

    void updateCalls(List<CallDb> callsDb);

    Single<List<CallDb>> getCalls();

    Single<List<CallDb>> getCallsByIds(List<Long> ids);

    Single<CallDb> getCallsById(long callDbId);

    int deleteCalls(List<Long> ids);

    Observable<List<CallDb>> observeCalls();

    Observable<List<CallDb>> observeCalls(String number);

}
