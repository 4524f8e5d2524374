package com.rensator.messenger.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.emoji.PreferenceStore;

import app.chat.util2.AppState;

import app.chat.util2.AppEnvironment;

import app.platform.PushLocationManager;

import com.rensator.android.library.ChatManager2;

public class SyncWorker extends Worker {

    public final Context context;

    /**
     * Schedules the hourly sync as a single named periodic request. Without a work manager nothing
     * is scheduled. Missing credentials cancel all work first, but scheduling still goes on.
     */
    public static void scheduleSync(Context context) {
        WorkManager workManager;
        try {
            workManager = WorkManager.getInstance(context);
        } catch(IllegalStateException e) {
            return;
        }

        if(!PreferenceStore.getInstance(context).hasCredentials()) {
            workManager.cancelAllWork();
        }

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The first run waits one hour; the tag lets the request be found or cancelled by name.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(SyncWorker.class, 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .setInitialDelay(1, TimeUnit.HOURS)
                .addTag("SyncWorker")
                .build();
        workManager.enqueueUniquePeriodicWork("SyncWorker", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, periodicRequest);
    }

    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Without credentials, all work is cancelled and success is returned, so the worker is not
     * rerun. A disabled environment returns Retry so the run is repeated later.
     */
    @Override
    public final Result doWork() {
        if(!PreferenceStore.getInstance(context).hasCredentials()) {
            WorkManager.getInstance(context).cancelAllWork();
            return Result.success();
        }
        if(AppEnvironment.isEnabled(context)) {
            PushLocationManager pushLocationManager = PushLocationManager.getInstance(context);
            pushLocationManager.fetchPushToken();
            ChatManager2 chatManager2 = ChatManager2.getInstance(context);
            // A sync starts only when there is no live connection and the app is in the
            // background.
            if(!chatManager2.connected && !AppState.isInForeground()) {
                boolean fullSync = AppEnvironment.isSyncEnabled();
                chatManager2.startSync(fullSync);
            }

            return Result.success();
        } else {
            return Result.retry();
        }
    }
}
