/*
 * Handles any broadcast it receives without checking the action. When AppEnvironment reports push
 * disabled and ChatService is not running, it starts that service with a boolean extra set. It
 * then schedules SyncWorker if PreferenceStore holds credentials, and acknowledges ordered
 * broadcasts.
 */
package com.rensator.messenger.receivers;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rensator.messenger.services.ChatService;
import com.rensator.messenger.workers.SyncWorker;

import app.emoji.PreferenceStore;

import app.chat.util2.AppEnvironment;

import app.ui.StringResources;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

        // The static running flag on ChatService keeps a second start from happening while the
        // service is already up.
        if (AppEnvironment.isPushDisabled() && !ChatService.running) {
            final int sdkVersion = Build.VERSION.SDK_INT;

            final Intent intentService = new Intent(context, ChatService.class);
            // The extra's key comes from a string resource, so the service side must read the same
            // resource key.
            intentService.putExtra(context.getResources().getString(StringResources.key_start_service_foreground), true);

            try {
                // From Android O, startForegroundService is used instead of startService; an
                // IllegalStateException from either call is caught, so sync scheduling below still
                // runs.
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intentService);
                } else {
                    context.startService(intentService);
                }
            } catch (IllegalStateException e) {
            }
        }

        if (preferenceStore.hasCredentials()) {
            SyncWorker.scheduleSync(context);
        }

        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
