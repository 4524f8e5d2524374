package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.workers.SyncWorker;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J90: the hourly sync work runs while the app is in the background and brings the chats that
 * changed on the server; once the user has logged out, its next run cancels the work.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkerJobTest {

    @Test
    public void hourlyRunSyncsUntilLogout() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", alice);
            AccountManager accounts = AccountManager.getInstance(application);
            assertTrue(accounts.login("alice@example.org", "alice-secret"));
            assertTrue(accounts.startSync(false));
            Account account = accounts.getLastUsedAccount();
            // The Team chat appearing shows the first sync reached the server, and the next wait
            // makes sure that sync has ended before the work is scheduled.
            assertTrue(BackgroundJobs.await(() -> accounts.findChat(account, team.jid) != null));
            assertTrue("the first sync ends", BackgroundJobs.await(() -> !accounts.connected));

            // As the chat service schedules it when it starts.
            SyncWorker.scheduleSync(application);
            // get() blocks on the future, and get(0) needs at least one work under the SyncWorker
            // tag; an empty list would throw IndexOutOfBoundsException.
            WorkInfo hourly = WorkManager.getInstance(application).getWorkInfosByTag("SyncWorker").get().get(0);
            // Added after the first sync ended, so only the worker's run can bring this thread.
            Store.Chat review = server.addThread(bob, "Design review", alice);
            // The user has left the app: its process runs in the background.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    application.getPackageName(), Process.myPid(), null);
            // IMPORTANCE_CACHED marks the process as not in the foreground, and the shadowed
            // ActivityManager reports just this one process.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(List.of(process));

            // run calls doWork synchronously on this thread, bypassing WorkManager's timing; the
            // result is compared to Result.success() with equals.
            assertEquals(ListenableWorker.Result.success(), run(application, hourly));
            assertTrue("the run brings the new thread", BackgroundJobs.await(() -> accounts.findChat(account, review.jid) != null));

            assertTrue("the sync ends", BackgroundJobs.await(() -> !accounts.connected));
            accounts.logout();
            // The run after logout still reports success, so the cancellation is visible only
            // through the work's state.
            assertEquals(ListenableWorker.Result.success(), run(application, hourly));
            assertTrue("the hourly work is cancelled",
                    BackgroundJobs.await(() -> state(application, hourly) == WorkInfo.State.CANCELLED));
        }
    }

    /**
     * Wraps the checked exceptions of Future.get so this can be called inside the await lambda.
     */
    private static WorkInfo.State state(Context context, WorkInfo work) {
        try {
            return WorkManager.getInstance(context).getWorkInfoById(work.getId()).get().getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One run of the work as WorkManager starts it when its time and network constraint are met. */
    private static ListenableWorker.Result run(Context context, WorkInfo work) {
        // Passes empty input data, no runtime extras, fresh single-thread executors, the default
        // worker factory and null progress and foreground updaters.
        WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(),
                null, null);
        return new SyncWorker(context, parameters).doWork();
    }
}
