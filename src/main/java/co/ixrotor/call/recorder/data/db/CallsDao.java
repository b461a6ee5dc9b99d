/*
 * Room queries on the calls table: reactive types for reads, plain return values for writes.
 */
package co.ixrotor.call.recorder.data.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import co.ixrotor.call.recorder.models.CallDb;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface CallsDao {

    @Insert
    long insertCall(CallDb callDb);

    /**
     * REPLACE inserts rows with a new id and overwrites rows whose id already exists, so this call
     * both adds and updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateCalls(List<CallDb> items);

    /**
     * The Flowable re-emits the full list whenever calls changes. Rows flagged deletedCloud are
     * hidden, and the newest date comes first.
     */
    @Query("Select * from calls WHERE deletedCloud = 0 order by date DESC")
    Flowable<List<CallDb>> observeCalls();

    @Query("Select * from calls where number = :number AND deletedCloud = 0 order by date DESC")
    Flowable<List<CallDb>> observeCalls(String number);

    @Query("Select * from calls")
    Single<List<CallDb>> getCalls();

    @Query("Select * from calls  WHERE id = :id")
    Single<CallDb> getCallsById(long id);

    @Query("Select * from calls  WHERE id IN (:ids)")
    Single<List<CallDb>> getCallsByIds(List<Long> ids);

    @Query("DELETE from calls WHERE id IN (:ids)")
    int deleteCalls(List<Long> ids);

}
