/*
 * Starts a DelayedTask on a new thread, with ChatManager2 and 0, when the request-type extra
 * equals 23, unless push is disabled or ConferenceCallManager reports an active call. Other
 * request types, including a missing extra read as -1, only lead to the ordered-broadcast
 * acknowledgment.
 */
package com.rensator.messenger.receivers;

import tasks.DelayedTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.rensator.android.library.ChatManager2;

import app.emoji.ConferenceCallManager;

import app.chat.util2.AppEnvironment;

import app.ui.StringResources;

public class ScheduleReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Resources res = context.getResources();
        final int requestType = intent.getIntExtra(res.getString(StringResources.key_request_type), -1);
        if (requestType == 23) {
            // Work runs only when isPushDisabled() is false and no conference call is in progress.
            final boolean pushDisabled = AppEnvironment.isPushDisabled();
            if (pushDisabled) {
                return;
            }
            // A null static instance counts as not being in a call, so the task still starts.
            final ConferenceCallManager conferenceCallManager = ConferenceCallManager.instance;
            if (conferenceCallManager != null && conferenceCallManager.isInCall()) {
                return;
            }
            final ChatManager2 chatManager = ChatManager2.getInstance(context);
            new Thread(new DelayedTask(chatManager, 0)).start();
        }

        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
