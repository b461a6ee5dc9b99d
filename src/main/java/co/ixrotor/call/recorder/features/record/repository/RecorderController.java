/*
 * Gathers a call's number and direction from separate callbacks and starts recording once both are
 * known. setType and setPhone fill the type and phone fields. checkData emits a CallInfo only when
 * a type and a number are set and both the outgoing and incoming checks are done, and then resets
 * the fields. Emitted calls are dropped if their cleaned number matches an ignored contact.
 * Otherwise their number, type and start time go into CallStorage and recording starts, provided
 * permissions are granted. When two numbers are expected, a three-second timer forces completion
 * with a private number.
 */
package co.ixrotor.call.recorder.features.record.repository;

import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.features.ignore.data.IgnoreDatabase;
import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;
import co.ixrotor.call.recorder.features.record.data.Notificator;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.models.CallInfo;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.utils.NumberUtil;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class RecorderController {

    /**
     * Markers meaning not set yet; checkData waits until phone and type both differ from them.
     */
    private static String NO_NUMBER = "no number";
    private static int NO_TYPE = -4;

    private final Notificator notificator;
    private final PermissionsHelper permissionsHelper;
    private final RecordRepository repository;
    private final IgnoreDatabase database;
    private final CallStorage storage;

    private final PublishRelay<CallInfo> callRelay;
    private final BehaviorRelay<List<IgnoredContact>> ignoredRelay;

    private String phone = NO_NUMBER;
    private int type = NO_TYPE;
    /**
     * Each records that the outgoing or the incoming number callback has been handled for the
     * current call, and both must be true before checkData emits.
     */
    private volatile boolean checkedOutgoing = false;
    private volatile boolean checkedIncoming = false;
    /**
     * Non-null while the fallback timer is pending; the null check in startRecordWithDelay arms at
     * most one timer per call.
     */
    private Disposable delayStart;

    @Inject
    public RecorderController(Notificator notificator, PermissionsHelper permissionsHelper,
                              RecordRepository repository, IgnoreDatabase database,
                              CallStorage storage) {
        this.notificator = notificator;
        this.permissionsHelper = permissionsHelper;
        this.repository = repository;
        this.database = database;
        this.storage = storage;

        callRelay = PublishRelay.create();
        ignoredRelay = BehaviorRelay.create();

        // listenIgnored runs first so the ignored-contacts relay is already subscribed when calls
        // start flowing.
        listenIgnored();
        initialize();
    }

    private void listenIgnored() {
        // The Disposable is not kept, so this subscription lasts as long as the database stream
        // does.
        database.observeContacts()
                .subscribeOn(Schedulers.io())
                .subscribe(ignoredRelay);
    }

    private void initialize() {
        // subscribeOn on a PublishRelay only moves the subscription, so each call is handled
        // synchronously on the thread that calls accept. makeRecord therefore finishes before
        // checkData's own clearData runs. An error from any step ends this subscription, after
        // which later calls no longer reach makeRecord.
        callRelay.map(callInfo -> checkIgnoreList(callInfo, getIgnored()))
                .subscribeOn(Schedulers.computation())
                .filter(CallInfo::isAllowed)
                .doOnNext(callInfo -> clearData())
                .subscribe(this::makeRecord, this::handleError);
    }

    /**
     * Returns an empty list until the database first emits, so every call is allowed in that
     * window.
     */
    public List<IgnoredContact> getIgnored() {
        List<IgnoredContact> ignored = ignoredRelay.getValue();
        return ignored == null ? new ArrayList<>() : ignored;
    }

    /**
     * Cleans the call's number with NumberUtil.clearNumber and compares it with each stored number
     * exactly as stored. Any match sets allowed to false, and the loop keeps going. allowed is
     * never set true here, so a call with no match keeps its existing flag.
     */
    private CallInfo checkIgnoreList(CallInfo callInfo, List<IgnoredContact> list) {
        for (IgnoredContact contact : list) {
            if (NumberUtil.clearNumber(callInfo.getPhone()).equals(contact.getNumber())) {
                callInfo.setAllowed(false);
            }
        }
        Timber.i("RecordController/ %s ignored %s", callInfo.getPhone(), !callInfo.isAllowed());
        return callInfo;
    }

    /**
     * With twoNumbers false, a single callback completes both checks and uses the number, or
     * PRIVATE_NUMBER when it is null or empty. With twoNumbers true, only the first outgoing and
     * the first incoming callback count. For example, outgoing "" sets PRIVATE_NUMBER and waits
     * because incoming is unchecked; incoming "123" then replaces it and checkData emits, if a
     * type is set.
     */
    public void setPhone(String newNumber, boolean twoNumbers, boolean outgoingCall) {
        Timber.i("RecordController/ setPhone two %s outSource %s number %s",
                twoNumbers, outgoingCall, newNumber);

        if (twoNumbers) {
            startRecordWithDelay();

            if (outgoingCall) {
                if (!checkedOutgoing) {
                    checkedOutgoing = true;
                    // An outgoing callback fills phone only if nothing is set yet, so a number
                    // that arrived through the incoming side is kept.
                    if (phone.equals(NO_NUMBER)) {
                        if (isValidNumber(newNumber)) {
                            phone = newNumber;
                        } else {
                            phone = CallDb.PRIVATE_NUMBER;
                        }
                    }
                    checkData();
                }
            } else {
                if (!checkedIncoming) {
                    checkedIncoming = true;
                    // If the incoming number is null or empty while phone is unset,
                    // checkedIncoming still becomes true, but nothing is emitted until another
                    // callback sets phone.
                    if (phone.equals(NO_NUMBER)) {
                        if (isValidNumber(newNumber)) {
                            phone = newNumber;
                            checkData();
                        }
                    } else if (phone.equals(CallDb.PRIVATE_NUMBER)) {
                        if (isValidNumber(newNumber)) {
                            phone = newNumber;
                            checkData();
                        }
                    } else {
                        // A real number is already set, so the incoming one is ignored and only
                        // the completeness check runs.
                        checkData();
                    }
                }
            }
        } else {
            checkedIncoming = true;
            checkedOutgoing = true;

            if (isValidNumber(newNumber)) {
                phone = newNumber;
            } else {
                phone = CallDb.PRIVATE_NUMBER;
            }
            checkData();
        }
    }

    /**
     * After three seconds, on the main thread, it feeds PRIVATE_NUMBER to the outgoing side if
     * that is still unchecked, and otherwise to the incoming side. If both are already checked,
     * that call changes nothing. The nested setPhone does not arm a new timer because delayStart
     * is still set.
     */
    private void startRecordWithDelay() {
        if (delayStart == null) {
            delayStart = Single.just(0)
                    .delay(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> {
                        Throwable throwable = new Throwable("RecordController delay outgoing "
                                + checkedOutgoing + " incoming " + checkedIncoming);
                        setPhone(CallDb.PRIVATE_NUMBER, true, !checkedOutgoing);
                        Timber.e(throwable);
                        Crashlytics.logException(throwable);
                    });
        }
    }

    /**
     * Only null and "" are rejected; a blank string such as " " counts as a number.
     */
    private boolean isValidNumber(String newNumber) {
        return newNumber != null && !newNumber.equals("");
    }

    /**
     * Type and phone can arrive in either order; whichever arrives last makes checkData emit.
     */
    public void setType(int type) {
        Timber.i("RecordController/ setType type %s (%s-outgoing, %s-incoming)",
                type, CallType.OUTGOING, CallType.INCOMING);

        this.type = type;
        checkData();
    }

    private void checkData() {
        Timber.i("RecordController/ checkData type=%s phone=%s checkedOut=%s checkedInc=%s  ALL= %s",
                type, phone, checkedOutgoing, checkedIncoming, type != NO_TYPE
                        && !phone.equals(NO_NUMBER) && checkedOutgoing && checkedIncoming);
        if (type != NO_TYPE && !phone.equals(NO_NUMBER) && checkedOutgoing && checkedIncoming) {
            callRelay.accept(new CallInfo(type, phone));
            // Resets the fields and cancels the fallback timer so the next call starts from
            // scratch.
            clearData();
        }
    }

    /**
     * These stored values are the ones SaveHelper reads back, and then clears, when it saves the
     * finished recording.
     */
    private void makeRecord(CallInfo callInfo) {
        storage.setCallStartDate(System.currentTimeMillis());
        storage.setCallNumber(callInfo.getPhone());
        storage.setCallType(callInfo.getType());


        Timber.i("RecordController/ STARTED type (%s-outgoing, %s-incoming) %s number %s -- %s",
                CallType.OUTGOING, CallType.INCOMING,
                callInfo.getType(), callInfo.getPhone(), permissionsHelper.checkAppPermissions());

        if (permissionsHelper.checkAppPermissions()) {
            repository.startRecording();
        } else {
            // Without permissions no recording starts, and the user is notified instead.
            notificator.makeNeedPermissionsNotification();
            clearData();
        }
    }

    private void handleError(Throwable throwable) {
        Timber.e(throwable);
        Crashlytics.logException(throwable);
    }

    /**
     * Clears any half-collected call data before telling the repository to stop.
     */
    public void stopRecording() {
        Timber.i("RecordController/ STOPPED");
        clearData();
        repository.stopRecording();
    }

    /**
     * Only resets the collected data; nothing is stopped, because no recording was started.
     */
    public void missedCall() {
        clearData();
    }

    private void clearData() {
        type = NO_TYPE;
        phone = NO_NUMBER;
        checkedIncoming = false;
        checkedOutgoing = false;

        // Disposing here stops a pending fallback from firing into the next call.
        if (delayStart != null) {
            delayStart.dispose();
            delayStart = null;
        }
    }
}
