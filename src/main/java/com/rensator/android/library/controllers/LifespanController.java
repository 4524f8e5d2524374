/*
 * Removes messages whose lifespan has ended and keeps an alarm set for the next expiry. Registered
 * ConnectionListener2 objects, including the ChatManager2 instance added by initStore, are told by
 * notifyExpired to remove a message by reference id. scheduleNextExpiry walks the list from
 * DatabaseCache, notifying expired entries and scheduling the first one still live. When that
 * alarm fires, onReceive notifies the listeners for the message named in the intent and schedules
 * the next one, so expiries are handled as a chain.
 */
package com.rensator.android.library.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.model.MessageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listeners.ConnectionListener2;

import app.store.DatabaseCache;

import app.alarm.AlarmScheduler;

public class LifespanController extends BroadcastReceiver {

    /**
     * Guarded by synchronizing on the list itself in initStore and notifyExpired.
     */
    public static final ArrayList<ConnectionListener2> listeners = new ArrayList<>();

    public static ChatManager2 store = null;
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * Id of the message whose expiry alarm was last set, or -1 before any. scheduleExpiry skips a
     * message with this id, so the same alarm is not set twice.
     */
    public static long scheduledMessageId = -1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The static wake lock is created once and acquired with a ten-minute timeout;
        // releaseWakeLock lets it go after the next expiry has been scheduled.
        synchronized(this) {
            if(wakeLock == null && context != null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LifespanController");
                }
            }
            if(wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(600 * 1000L /*10 minutes*/);
            }
        }

        initStore(context);

        // The extra named messageId carries the reference id, as scheduleExpiry stores it; a
        // missing extra makes notifyExpired return at once.
        String referenceId = intent.getStringExtra("messageId");
        notifyExpired(referenceId);
        scheduleNextExpiry(context);

        releaseWakeLock();
    }

    public final synchronized void releaseWakeLock() {
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static void initStore(Context context) {
        if(store == null) {
            store = ChatManager2.getInstance(context);
            synchronized(listeners) {
                if(!listeners.contains(store)) {
                    listeners.add(store);
                }
            }
        }
    }

    public static void updateLifespan(Context context, MessageData messageData) {
        initStore(context);
        if(!messageData.hasLifespan()) {
            return;
        }
        // An already expired message is removed right away. A live one triggers a fresh search for
        // the next expiry, unless it is already the scheduled message.
        if(messageData.isExpired()) {
            notifyExpired(messageData.getReferenceId());
        } else if(scheduledMessageId != messageData.getId()) {
            scheduleNextExpiry(context);
        }
    }

    public static void notifyExpired(String referenceId) {
        if(referenceId == null || referenceId.isEmpty()) {
            return;
        }
        synchronized(listeners) {
            for(ConnectionListener2 listener: listeners) {
                listener.removeByReferenceId(referenceId);
            }
        }
    }

    public static void scheduleExpiry(Context context, MessageData messageData) {
        if(!messageData.hasLifespan()) {
            return;
        }
        if(scheduledMessageId == messageData.getId()) {
            return;
        }
        scheduledMessageId = messageData.getId();
        Date expiry = messageData.getLifespan();

        Intent intent = new Intent(context, LifespanController.class);
        // Class, category and request code 0 are the same on each call, so every call gets the
        // same PendingIntent with its extra updated. AlarmManager.set with that intent replaces
        // any earlier alarm, so only one expiry is pending through that path.
        intent.addCategory("LifespanController");
        intent.putExtra("messageId", messageData.getReferenceId());

        int requestCode = 0;

        PendingIntent pendingBroadcastIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Expiries less than an hour away, including ones already past, go to AlarmScheduler;
        // later ones use an inexact AlarmManager alarm. An expiry 30 minutes away gives 1,800,000
        // ms, below 3,600,000, and takes the first branch.
        if(expiry.getTime() - System.currentTimeMillis() < 1000 * 60 * 60) {
            AlarmScheduler.scheduleAlarm(context, expiry.getTime(), pendingBroadcastIntent, false);
        } else {
            long alarmTime = expiry.getTime();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                try {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingBroadcastIntent);
                } catch (Exception exception) {}
            }
        }
    }

    public synchronized static void scheduleNextExpiry(Context context) {
        initStore(context);
        List<MessageData> messageDataList = DatabaseCache.getInstance().getExpiredMessageData();
        if(messageDataList.isEmpty()) {
            return;
        }

        // Entries are handled in the order returned. Expired ones are notified and skipped, and
        // the first live one is scheduled before the loop stops, so each call sets at most one
        // alarm.
        for(MessageData messageData: messageDataList) {
            if(messageData.isExpired()) {
                notifyExpired(messageData.getReferenceId());
                continue;
            }
            scheduleExpiry(context, messageData);
            return;
        }
    }
}
