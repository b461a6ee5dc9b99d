/*
 * Stores, lists and removes the entries of the `ignored` table.
 */
package co.ixrotor.call.recorder.data.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface IgnoreDao {

    /**
     * Rows that conflict with existing ones are skipped rather than failing the batch, and such a
     * row gets -1 in the returned id array.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertItems(List<IgnoredContact> items);

    /**
     * The Flowable emits a fresh list whenever the ignored table changes.
     */
    @Query("Select * from ignored")
    Flowable<List<IgnoredContact>> getItems();

    /**
     * Returns the number of rows removed, 0 when no entry has that number.
     */
    @Query("DELETE from ignored WHERE number = (:number)")
    int deleteItem(String number);
}
