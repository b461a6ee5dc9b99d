/*
 * Builds the number-info screen model for one phone number by pairing cached contact details with
 * the live list of stored calls for that number. The contact stream first loads the cache from
 * disk when the number is missing. observe joins the contact stream with the call stream. Each new
 * call list becomes a NumberInfoUI with header rows between groups of calls and incoming and
 * outgoing totals.
 */
package co.ixrotor.call.recorder.features.info.repository;

import co.ixrotor.call.recorder.converter.CallConverter;
import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.manager.AppCache;
import co.ixrotor.call.recorder.di.scopes.Info;
import co.ixrotor.call.recorder.features.info.models.HeaderUI;
import co.ixrotor.call.recorder.features.info.models.NumberInfoUI;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.models.ContactInfo;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

@Info
public class InfoRepository {

  private final CallsDatabase database;
  private final String number;
  private final AppCache cache;
  private final CallConverter converter;

  @Inject
  public InfoRepository(
      @co.ixrotor.call.recorder.di.qualifiers.Number String number, CallsDatabase database, AppCache cache, CallConverter converter) {

    this.database = database;
    this.number = number;
    this.cache = cache;
    this.converter = converter;
  }

  public Observable<NumberInfoUI> observe() {
    // combineLatest emits only after both sources have emitted; the contact stream emits once, so
    // every later call-list emission yields a fresh NumberInfoUI with that same contact info.
    return Observable.combineLatest(getInfo(), observeCalls(), this::convertToInfo);
  }

  private Observable<ContactInfo> getInfo() {
    // updateIfNeeded runs before the map, so getCachedInfo reads an entry that has just been
    // loaded from disk if it was absent.
    return Observable.just(number).doOnNext(this::updateIfNeeded).map(cache::getCachedInfo);
  }

  private void updateIfNeeded(String number) {
    if (!cache.containsInfo(number)) {
      cache.updateFromDisk(number);
    }
  }

  private Observable<List<CallDb>> observeCalls() {
    return database.observeCalls(number);
  }

  private NumberInfoUI convertToInfo(ContactInfo info, List<CallDb> calls) {

    NumberInfoUI infoUI = new NumberInfoUI(number);
    infoUI.name = info.name;
    infoUI.photoUri = info.photoUri;
    infoUI.photoBitmap = info.photoBitmap;

    // Any call whose type is not OUTGOING is counted as incoming, so the two counters always sum
    // to calls.size().
    int incomingCalls = 0;
    int outgoingCalls = 0;

    // Starts at -1; a header row is inserted whenever the header id differs from the previous
    // call's. Example with header ids 5, 5, 7: header, call, call, header, call.
    int existHeaderId = -1;

    for (int i = 0, size = calls.size(); i < size; i++) {
      CallUI call = converter.convertDbToUI(calls.get(i));

      // type 2 is an outgoing call
      if (call.getType() == CallType.OUTGOING) {
        outgoingCalls++;
      } else {
        incomingCalls++;
      }

      // add first header
      if (i == 0) {
        infoUI.recordings.add(new HeaderUI(call.getHeaderValue()));
      }

      // add another header
      if (existHeaderId != call.getHeaderId()) {
        existHeaderId = call.getHeaderId();
        String headerName = call.getHeaderValue();

        if (i != 0) {
          infoUI.recordings.add(new HeaderUI(headerName));
        }
      }

      infoUI.recordings.add(call);
    }

    // With an empty list no rows are added and all three stats are "0".
    infoUI.statAll = String.valueOf(calls.size());
    infoUI.statOutgoing = String.valueOf(outgoingCalls);
    infoUI.statIncoming = String.valueOf(incomingCalls);

    return infoUI;
  }
}
