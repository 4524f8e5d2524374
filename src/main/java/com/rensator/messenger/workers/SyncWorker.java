package com.rensator.messenger.workers;

import K.q_2;

import V.Constraints;
import V.Data;
import V.Logger;
import V.Result;
import V.Retry;
import V.Success;
import V.s_2;
import V.y_2;

import W.WorkContinuationImpl;
import W.r_2;

import android.content.Context;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rensator.messenger.RensatorApplication;

import f0.WorkSpec;

import g0.b_2;

import i3.EmptySet;
import i3.f_2;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import app.emoji.PreferenceStore;

import app.chat.util2.AppState;

import t3.Intrinsics;

import app.chat.util2.AppEnvironment;

import app.platform.PushLocationManager;

import com.rensator.android.library.ChatManager2;

public class SyncWorker extends Worker {

    public final Context context;

    /**
     * Schedules the hourly sync as a single named periodic request. Without a work manager nothing
     * is scheduled. Missing credentials queue a b_2 task first, but scheduling still goes on.
     */
    public static void scheduleSync(Context context) {
        r_2 workManager = RensatorApplication.instance.workManager;
        if(workManager == null) {
            return;
        }

        if(!PreferenceStore.getInstance(context).hasCredentials()) {
            b_2 runnable = new b_2(workManager);
            workManager.g.h(runnable);
        }

        Constraints constraints = new Constraints(
                2,
                false,
                false,
                false,
                false,
                -1L,
                -1L,
                Build.VERSION.SDK_INT >= 24 ? f_2.a0(new LinkedHashSet<>()) : EmptySet.INSTANCE
        );

        Intrinsics.checkNotNullParameter(TimeUnit.HOURS, "repeatIntervalTimeUnit");
        q_2 periodicBuilder = new s_2(SyncWorker.class, 1);
        WorkSpec workSpec = (WorkSpec) periodicBuilder.b;
        long repeatIntervalMillis = TimeUnit.HOURS.toMillis(1);
        workSpec.getClass();

        // The interval is kept at 15 minutes or more, the flex between 5 minutes and the interval
        long minimumInterval = 900000L;
        if(repeatIntervalMillis < 900000L) {
            Logger.get().getClass();
        }
        // Interval and flex both start from the requested interval, raised to at least 900000 ms
        // (15 minutes). Here 1 hour gives 3600000 for both.
        long repeatIntervalCoerced = repeatIntervalMillis < 900000L ? 900000L : repeatIntervalMillis;
        long flexMillis = repeatIntervalMillis < 900000L ? 900000L : repeatIntervalMillis;
        if(repeatIntervalCoerced < 900000L) {
            Logger.get().getClass();
        }

        workSpec.intervalDuration = repeatIntervalCoerced >= 900000L ? repeatIntervalCoerced : minimumInterval;

        if(flexMillis < 300000L) {
            Logger.get().getClass();
        }
        if(flexMillis > workSpec.intervalDuration) {
            Logger.get().getClass();
        }

        long intervalDuration = workSpec.intervalDuration;
        // Flex is clamped to the range from 300000 to the interval. An interval below 300000
        // leaves no valid range. The coercion above keeps it at 900000 or more, so this never
        // throws here.
        if(300000L > intervalDuration) {
            String message = "Cannot coerce value to an empty range: maximum " + intervalDuration + " is less than minimum 300000.";
            throw new IllegalArgumentException(message);
        }
        // For example, a flex of 3600000 with an interval of 3600000 stays 3600000.
        if(flexMillis < 300000L) {
            flexMillis = 300000L;
        } else if(flexMillis > intervalDuration) {
            flexMillis = intervalDuration;
        }
        workSpec.flexDuration = flexMillis;

        ((WorkSpec) periodicBuilder.b).initialDelay = TimeUnit.HOURS.toMillis(1);

        // The first run waits 3600000 ms. This check keeps the current time plus that delay inside
        // a long.
        if(Long.MAX_VALUE - System.currentTimeMillis() <= ((WorkSpec) periodicBuilder.b).initialDelay) {
            String message = "The given initial delay is too large and will cause an overflow!".toString();
            throw new IllegalArgumentException(message);
        }

        LinkedHashSet tags = (LinkedHashSet) periodicBuilder.c;
        // The tag lets the request be found or cancelled by name.
        tags.add("SyncWorker");

        y_2 periodicRequest = (y_2) periodicBuilder.b();
        new WorkContinuationImpl(workManager, "SyncWorker", 1,
                Collections.singletonList(periodicRequest)).enqueue();
    }

    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Without credentials, the b_2 task is queued and Success is returned, so the worker is not
     * rerun. A disabled environment returns Retry so the run is repeated later.
     */
    @Override
    public final Result doWork() {
        if(!PreferenceStore.getInstance(context).hasCredentials()) {
            r_2 workManager = r_2.N(context);
            b_2 runnable = new b_2(workManager);
            workManager.g.h(runnable);
            return new Success(Data.EMPTY);
        }
        if(AppEnvironment.isEnabled(context)) {
            PushLocationManager pushLocationManager = PushLocationManager.getInstance(context);
            pushLocationManager.fetchPushToken();
            ChatManager2 chatManager2 = ChatManager2.getInstance(context);
            // A sync starts only when there is no live connection and the app is in the
            // background.
            if(!chatManager2.isConnected && !AppState.isInForeground()) {
                boolean fullSync = AppEnvironment.isSyncEnabled();
                chatManager2.startSync(fullSync);
            }

            return new Success(Data.EMPTY);
        } else {
            return new Retry();
        }
    }
}
