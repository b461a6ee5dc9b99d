/*
 * Turns telephony broadcasts into recording commands for the recorder controller. An outgoing-call
 * broadcast passes the dialed number on directly. Phone-state broadcasts are mapped to
 * TelephonyManager call-state ints and compared with the previous state held in CallStorage, so
 * only real transitions act. RINGING to OFFHOOK starts an incoming capture, any other OFFHOOK
 * starts an outgoing one, RINGING to IDLE reports a missed call, and any other IDLE stops
 * recording. The master setting gates everything and the per-direction settings gate each
 * direction, and injection fills the dependencies at the start of every broadcast.
 */
package co.ixrotor.call.recorder.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.record.repository.RecorderController;
import co.ixrotor.call.recorder.models.CallType;

import javax.inject.Inject;

import timber.log.Timber;

public class CallReceiver extends BroadcastReceiver {

    /**
     * Compared against the intent action to recognise the outgoing-call broadcast, whose extra
     * under PHONE_NUMBER carries the dialed number.
     */
    public static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String PHONE_NUMBER = "android.intent.extra.PHONE_NUMBER";
    /**
     * Returned by getState for any state string it does not know, and ignored by
     * onCallStateChanged, so stored state is left untouched.
     */
    public static final int WRONG_STATE = -1;

    @Inject SettingsStorage settings;
    @Inject RecorderController recorderController;
    @Inject CallStorage storage;

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // This must run before any field is read, because the three @Inject fields stay null until
        // it does.
        DI.appComponent().inject(this);
        Timber.i("RECEIVER/ %s", intent);
        // When the master switch is off, the method returns before the state is stored, so
        // CallStorage does not follow calls made while it is off.
        if (!settings.getAllEnabled()) {
            return;
        }

        // The outgoing path passes (true, true) to setPhone, while the state-driven paths below
        // pass (true, false) for outgoing and (false, false) for incoming.
        if (intent.getAction() != null && intent.getAction().equals(NEW_OUTGOING_CALL) && intent.getExtras() != null) {
            if (!settings.getOutgoingEnabled()) {
                return;
            }
            Timber.i("RECEIVER/ outgoing number %s", intent.getExtras().getString(PHONE_NUMBER));
            recorderController.setPhone(intent.getExtras().getString(PHONE_NUMBER), true, true);
        } else if (intent.getExtras() != null) {
            String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE, "");
            String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Timber.i("RECEIVER/ state %s", phoneState);
            onCallStateChanged(getState(phoneState), incomingNumber);
        }
    }

    /**
     * Maps the string extra to the int constant, so EXTRA_STATE_RINGING gives CALL_STATE_RINGING,
     * and any unmatched string, including "", gives WRONG_STATE.
     */
    private int getState(@NonNull String state) {
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            return TelephonyManager.CALL_STATE_IDLE;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        return WRONG_STATE;
    }

    /**
     * Needs storage, settings and recorderController to be injected already. The number may be
     * null because it comes from EXTRA_INCOMING_NUMBER.
     */
    public void onCallStateChanged(int state, String number) {
        int prevState = storage.getCurrentState();
        Timber.i("RECEIVER/ state %s prevState %s", state, prevState);
        // A repeated state, such as OFFHOOK arriving twice, is ignored, so each transition starts
        // or stops recording at most once.
        if (prevState == state || state == WRONG_STATE) {
            return;
        }
        // The state is stored before the per-direction settings checks. If incoming recording is
        // off, RINGING followed by OFFHOOK still stores OFFHOOK, and the later IDLE then reaches
        // stopRecording.
        storage.setCurrentState(state);

        switch (state) {
            // RINGING only records the new state; whether the call is picked up or missed is
            // decided on the next transition.
            case TelephonyManager.CALL_STATE_RINGING:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Transition of ringing->offhook is the pickup of an incoming call
                if (prevState == TelephonyManager.CALL_STATE_RINGING) { // incoming
                    if (!settings.getIncomingEnabled()) {
                        return;
                    }
                    // incoming
                    recorderController.setPhone(number, false, false);
                    recorderController.setType(CallType.INCOMING);
                } else { // outgoing
                    if (!settings.getOutgoingEnabled()) {
                        return;
                    }
                    // outgoing
                    recorderController.setPhone(number, true, false);
                    recorderController.setType(CallType.OUTGOING);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Went to idle-mode from offhook means we recorded the incoming/outgoing call &
                // recording has to be stopped.
                // Going to idle-mode from ringing means missed call.
                if (prevState == TelephonyManager.CALL_STATE_RINGING) { // missed incoming
                    Timber.i("RECEIVER/ MISSED %s", number);
                    recorderController.missedCall();
                    // Stored call state is cleared only on this missed-call path; the path that
                    // stops recording leaves it in place.
                    storage.clear();
                } else { // offhook
                    // This runs for IDLE after any previous state other than RINGING, not only
                    // after OFFHOOK.
                    recorderController.stopRecording();
                }
                break;
        }
    }
}
