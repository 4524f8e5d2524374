/*
 * Tracks call state from telephony broadcasts and dispatches a STARTED_PHONE_CALL
 * CallStatusMessage through EventDispatcher when a call goes off-hook, whether it is outgoing or
 * answered. A static lastCallState carries the last state across broadcasts, so a repeated state
 * dispatches nothing.
 */
package com.rensator.messenger.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.rensator.android.library.messages.CallStatusMessage;

import app.emoji.EventDispatcher;

public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Starts at -1, which matches no call state, so the first state broadcast after the process
     * starts is never taken as a repeat.
     */
    public static int lastCallState = -1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            if(action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                // Recording OFFHOOK here makes the phone-state OFFHOOK broadcast that follows an
                // outgoing call hit the repeat check, so the event is not sent twice.
                lastCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                EventDispatcher.getInstance().dispatch(new CallStatusMessage(CallStatusMessage.EventType.STARTED_PHONE_CALL));
            }
            else {
                // Any action other than NEW_OUTGOING_CALL is read as a phone-state broadcast; a
                // missing or unknown EXTRA_STATE returns before the state is recorded.
                final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state == null) {
                    return;
                }
                int callState;
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                } else {
                    return;
                }

                if (callState == lastCallState) {
                    return;
                }

                // Only OFFHOOK dispatches. For example, RINGING then OFFHOOK gives one event, and
                // the later IDLE resets the state so the next call can fire.
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    EventDispatcher.getInstance().dispatch(new CallStatusMessage(CallStatusMessage.EventType.STARTED_PHONE_CALL));
                }
                lastCallState = callState;
            }
        }
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
