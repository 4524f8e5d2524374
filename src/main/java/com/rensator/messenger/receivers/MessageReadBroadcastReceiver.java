/*
 * Clears a chat's notifications when the broadcast extras carry a chat id under a key taken from a
 * string resource, then acknowledges ordered broadcasts.
 */
package com.rensator.messenger.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;

import app.ui.StringResources;

import app.platform.NotificationHelper;

public class MessageReadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            final Resources res = context.getResources();
            // A missing key reads as -1, so only intents with an explicit chat id reach
            // NotificationHelper; an intent with no extras goes straight to the acknowledgment.
            final long chatId = bundle.getLong(res.getString(StringResources.key_chat_id), -1L);
            if(chatId != -1L) {
                final NotificationHelper notifications = NotificationHelper.getInstance(context);
                notifications.removeChatNotifications(chatId);
            }
        }

        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
