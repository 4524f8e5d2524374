/*
 * Whenever this receiver fires on Android O or later, it asks NotificationHelper to ensure all
 * notification channels, passing true; on older versions it does nothing and sets no result code.
 */
package com.rensator.messenger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.platform.NotificationHelper;

public class LocaleReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationHelper notificationHelper = NotificationHelper.getInstance(context);
            notificationHelper.ensureAllChannels(true);
        }
    }
}
