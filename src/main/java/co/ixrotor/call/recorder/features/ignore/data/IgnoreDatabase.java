/*
 * Storage contract for ignored contacts: an observable stream of the full list, a bulk save and a
 * delete by id, each returning an int.
 */
package co.ixrotor.call.recorder.features.ignore.data;

import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;

import io.reactivex.Observable;

import java.util.List;

public interface IgnoreDatabase {

    Observable<List<IgnoredContact>> observeContacts();

    int saveContacts(List<IgnoredContact> contacts);

    int deleteContact(String id);
}
