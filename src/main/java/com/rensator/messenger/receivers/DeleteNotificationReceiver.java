/*
 * Removes app notifications named by an id extra, through a NotificationHelper cached in a static
 * field that every instance of this receiver shares.
 */
package com.rensator.messenger.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.ui.StringResources;

import app.platform.NotificationHelper;

public class DeleteNotificationReceiver extends BroadcastReceiver {

    /**
     * Filled lazily on the first broadcast with a usable id and reused afterwards; being public
     * and non-final, it can also be set from other code.
     */
    public static NotificationHelper notifications;

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Resources res = context.getResources();
        // A missing extra reads as -1, which leaves notifications untouched.
        final int notificationId = intent.getIntExtra(res.getString(StringResources.key_notification_id), -1);

        if (notificationId != -1) {
            if (notifications == null) {
                notifications = NotificationHelper.getInstance(context);
            }
            final NotificationHelper helper = notifications;
            // Id 0 clears everything; otherwise only ids below the reserved ranges are removed
            if (notificationId == 0) {
                helper.removeAllNotifications();
            } else if (notificationId < 2147483547 && notificationId < 1073741823) {
                // For example, id 42 passes both bounds and is removed here, while 1073741823 or
                // higher is ignored; negative ids other than -1 also reach this call.
                helper.removeNotification(notificationId);
            }
        }

        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
