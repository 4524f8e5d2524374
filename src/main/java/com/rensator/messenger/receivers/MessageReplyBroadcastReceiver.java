/*
 * Handles inline replies from a notification. It reads the chat id from the intent extras and the
 * reply text from the RemoteInput results. It then hands both, with ChatManager2, to a ReplyTask
 * on a new thread and clears that chat's notifications. If any piece is missing, it stops early
 * after setting RESULT_OK for ordered broadcasts, and no task is started.
 */
package com.rensator.messenger.receivers;

import tasks.ReplyTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.rensator.android.library.ChatManager2;

import androidx.core.app.RemoteInput;

import app.ui.StringResources;

import app.platform.NotificationHelper;

public class MessageReplyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
            }
            return;
        }
        final Resources res = context.getResources();
        final long chatId = bundle.getLong(res.getString(StringResources.key_chat_id), -1L);
        if (chatId == -1L) {
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
            }
            return;
        }

        // The typed text is in a separate results bundle attached through RemoteInput, not in the
        // extras read above.
        final Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput == null) {
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
            }
            return;
        }

        final CharSequence charSequence = remoteInput.getCharSequence(res.getString(StringResources.key_message_reply));
        if (charSequence == null) {
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
            }
            return;
        }

        final String content = charSequence.toString();
        final ChatManager2 chatManager = ChatManager2.getInstance(context);
        // The task runs on its own thread instead of inside onReceive; the receiver itself is
        // passed in as well.
        new Thread(new ReplyTask(this, chatId, chatManager, content)).start();

        final NotificationHelper notifications = NotificationHelper.getInstance(context);
        // Notifications are cleared right after the thread starts, without waiting for the task to
        // finish.
        notifications.removeChatNotifications(chatId);

        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
