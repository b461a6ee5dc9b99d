/*
 * Reads, adds and removes ignored phone numbers in IgnoreDatabase. observeContacts streams each
 * database emission, converts it to ContactUI with IgnoreConverter and sorts it. addContacts turns
 * picked contacts into IgnoredContact rows before saving them. deleteContact removes a row by key
 * and fails when no row was removed.
 */
package co.ixrotor.call.recorder.features.ignore.repository;

import co.ixrotor.call.recorder.converter.IgnoreConverter;
import co.ixrotor.call.recorder.di.scopes.IgnoreList;
import co.ixrotor.call.recorder.features.ignore.data.IgnoreDatabase;
import co.ixrotor.call.recorder.features.ignore.models.ContactUI;
import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;
import co.ixrotor.call.recorder.utils.NumberUtil;

import com.onegravity.contactpicker.contact.Contact;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@IgnoreList
public class IgnoreRepository {

    private final IgnoreDatabase database;
    private final IgnoreConverter converter;

    @Inject
    public IgnoreRepository(IgnoreDatabase database, IgnoreConverter converter) {
        this.database = database;
        this.converter = converter;
    }

    public Observable<List<ContactUI>> observeContacts() {
        // Conversion and sorting run on the computation scheduler rather than on the thread the
        // database emits on.
        return database.observeContacts()
                .observeOn(Schedulers.computation())
                .map(converter::convertDbToUi)
                .map(this::sortList);
    }

    /**
     * Sorts in place and returns the same list. Numbers without a contact name come last. The
     * order is case-sensitive, so "Zoe" comes before "adam".
     */
    private List<ContactUI> sortList(List<ContactUI> list) {
        Collections.sort(list, (o1, o2) -> o1.getName() == null || o2.getName() == null
                ? Boolean.compare(o1.getName() == null, o2.getName() == null) : o1.getName().compareTo(o2.getName()));
        return list;
    }

    public Completable deleteContact(String key) {
        // No scheduler is set here, so the delete runs on the subscriber's thread at subscription
        // time.
        return Single.just(key)
                .map(database::deleteContact)
                .flatMapCompletable(this::checkDeleted);
    }

    private Completable checkDeleted(Integer deletedRows) {
        // A count of 0 or less becomes an error, so callers can tell a key that matched nothing
        // from one that removed a row.
        if (deletedRows > 0) {
            return Completable.complete();
        } else {
            return Completable.error(new Throwable("Nothing deleted"));
        }
    }

    public Single<Integer> addContacts(List<Contact> list) {
        return Single.just(list)
                .map(this::convertContactsToDb)
                .map(database::saveContacts);
    }

    private List<IgnoredContact> convertContactsToDb(List<Contact> contacts) {
        List<IgnoredContact> table = new ArrayList<>();

        for (Contact contact : contacts) {
            // Only the first phone of each contact is kept, and the row stores the number cleaned
            // by NumberUtil next to the number as picked. An empty input list gives an empty
            // table.
            String number = contact.getPhone(0);
            table.add(new IgnoredContact(NumberUtil.clearNumber(number), number));
        }

        return table;
    }
}
