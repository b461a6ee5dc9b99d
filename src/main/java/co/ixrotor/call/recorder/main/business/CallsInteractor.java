/*
 * Turns the repository's stream of stored calls into lists of UI call items of one call type, and
 * adds a text search on top. Conversion and type filtering run once per repository emission, and
 * the result is cached in a BehaviorRelay. The text filter is applied each time a subscriber or
 * getList reads that cached list. Changing the filter re-emits the cached list, so existing
 * subscribers receive the list filtered with the new text.
 */
package co.ixrotor.call.recorder.main.business;

import co.ixrotor.call.recorder.converter.CallConverter;
import co.ixrotor.call.recorder.main.repository.CallsRepository;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.models.CallUI;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Incapsulate filtration logic
 */
public class CallsInteractor {

    private final CallsRepository repository;
    private final int type;
    private final BehaviorRelay<List<CallUI>> callRelay;
    private final CallConverter converter;
    /**
     * Only the call name is lowercased, not this filter, so a filter of "Bo" never matches the
     * name "Bob" while "bo" does.
     */
    private String textFilter = "";

    public CallsInteractor(int type, CallsRepository repository, CallConverter converter) {
        this.type = type;
        this.repository = repository;
        this.converter = converter;
        callRelay = BehaviorRelay.create();
        initialize();
    }

    private void initialize() {
        // Subscribes in the constructor. Errors are logged through Timber and end the stream, and
        // after that the relay gets no newer lists.
        repository.observeCalls().map(this::convertList).subscribe(callRelay, Timber::e);
    }

    private List<CallUI> applyFilters(List<CallUI> list) {
        // A null or empty filter returns the same list instance unchanged.
        if (textFilter == null || textFilter.length() == 0) {
            return list;
        }
        List<CallUI> items = new ArrayList<>();
        for (CallUI item : list) {
            if (item.getName().toLowerCase().contains(textFilter)) {
                items.add(item);
            }
        }
        return items;
    }

    public Observable<List<CallUI>> observeCalls() {
        return callRelay.map(this::applyFilters);
    }

    public List<CallUI> getList() {
        // Reads the latest converted list synchronously and applies the current text filter to it.
        return applyFilters(callRelay.getValue());
    }

    private List<CallUI> convertList(List<CallDb> callDbs) {
        List<CallUI> callUIS = new ArrayList<>();
        for (CallDb callDb : callDbs) {
            // CallType.ALL keeps every call; any other type converts only the calls whose type
            // equals it.
            if (type == CallType.ALL || type == callDb.getType()) {
                callUIS.add(converter.convertDbToUI(callDb));
            }
        }
        return callUIS;
    }

    /**
     * Search mode
     */
    public void updateTextFilter(String textFilter) {
        this.textFilter = textFilter;
        // Pushes the current value again so observeCalls subscribers run applyFilters with the new
        // text, without reloading from the repository.
        callRelay.accept(callRelay.getValue());
    }
}
