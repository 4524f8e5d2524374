/*
 * Handles Firebase data messages by turning a pushed notification payload into a MessageData
 * through AccountManager, then showing, updating or removing its chat notification, much like the
 * RECEIVED branch of ChatService's message handler. The client, notification helper and
 * preferences live in static fields that the first delivered message fills in and later messages
 * reuse. Messages without a notification payload, that fail to parse or whose chat cannot be
 * resolved produce no notification.
 */
package com.rensator.messenger.services;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.CallNotifyActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import app.emoji.PreferenceStore;

import app.error.MissingModelException;

import app.platform.NotificationHelper;

import types.MessageType;

import java.util.Map;
import java.util.Set;

public class PushService extends FirebaseMessagingService {

    /**
     * Static so the instances are shared across deliveries; each is fetched on first need and kept
     * afterwards.
     */
    public static AccountManager client;
    public static NotificationHelper notificationController;
    public static PreferenceStore preferences;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        if(notificationController == null)
            notificationController = NotificationHelper.getInstance(this);

        if(preferences == null) preferences = PreferenceStore.getInstance(this);


        // The data holds the plain string values, without the Firebase metadata keys.
        Map<String, String> data = remoteMessage.getData();
        if(data == null) return;

        // Each key is read as a string, or null when absent; toJid and status may be null and are
        // passed on or tested below.
        final String notification = data.getOrDefault("notification", null);
        final String toJid = data.getOrDefault("toJid", null);
        final String status = data.getOrDefault("status", null);

        final String error = data.getOrDefault("error", null);

        final boolean hasError = error != null && !error.isEmpty();

        // Without a notification payload nothing is shown, whether or not an error string was
        // sent.
        if(notification == null) {
            if(!hasError) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Received incomplete or unknown data: ");
                Set<String> keys = data.keySet();
                for(final String key : keys) {
                    Object value = data.getOrDefault(key, null);
                    if(value == null)  {
                        sb.append("\nKey: \"");
                        sb.append(key);
                        sb.append("\" Value: \"null\" Class: \"null\"");
                        continue;
                    }
                    sb.append("\nKey: \"");
                    sb.append(key);
                    sb.append("\" Value: \"");
                    sb.append(value);
                    sb.append("\" Class: \"");
                    sb.append(value.getClass().getSimpleName());
                    sb.append("\"");
                }
            }
            return;
        }

        if(client == null)
            client = AccountManager.getInstance(this);

        final MessageData messageData;
        try {
            // The payload and toJid are parsed by the client; any exception or a null result drops
            // the message silently.
            messageData = client.getPushedMessage(notification, toJid);
        } catch(Exception e) {
            return;
        }

        if(messageData == null) return;

        Chat chat;
        try {
            chat = messageData.getChat();
        } catch (MissingModelException e) {
            chat = null;
        }
        if(chat == null) return;

        final boolean shouldNotify;
        // A missing status always notifies; "dnd", "xa" and "offline" suppress it and any other
        // value notifies, so "away" gives true.
        if(status == null) shouldNotify = true;
        else {
            boolean shouldNotifyB = !status.equals("dnd");
            if(shouldNotifyB) shouldNotifyB = !status.equals("xa");
            if(shouldNotifyB) shouldNotifyB = !status.equals("offline");
            shouldNotify = shouldNotifyB;
        }

        // Unlike ChatService, the own-message check is part of this test; a matching call start
        // returns before the notification updates below.
        if(messageData.getType() == MessageType.CONFERENCE_STARTED &&
                shouldNotify && !messageData.isOwner() &&
                !notificationController.isChatMuted(chat)) {
            CallNotifyActivity.showCallNotification(this, messageData, chat);
            return;
        }

        // From Android 10 on, a conference the user joined or rejected, or any ended conference,
        // cancels the chat notification before the owner check below.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
                ((messageData.getType() == MessageType.CONFERENCE_JOINED &&
                        messageData.isOwner()) ||
                        (messageData.getType() == MessageType.CONFERENCE_REJECTED &&
                                messageData.isOwner()) ||
                        messageData.getType() == MessageType.CONFERENCE_ENDED)) {
            notificationController.cancelChatNotification(chat);
        }

        // Own messages clear the chat's notification; others update it only when shouldNotify
        // holds. Unlike ChatService, a CONFERENCE_REJECTED here dispatches no event.
        if(messageData.isOwner()) {
            notificationController.removeChatNotification(chat.getId());
        } else {
            if (shouldNotify) notificationController.updateNotification(messageData);
        }
    }
}
