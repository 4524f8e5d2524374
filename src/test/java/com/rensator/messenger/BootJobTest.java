package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.services.ChatService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J95: the phone starts with an account saved in the app; the boot broadcast starts the chat
 * service in the foreground, schedules the hourly sync and brings the account online again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootJobTest {

    @Test
    public void bootStartsServiceAndSync() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            AccountManager accounts = AccountManager.getInstance(application);
            assertTrue(accounts.login("alice@example.org", "alice-secret"));

            application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Robolectric delivers broadcasts on the main looper, so idling it runs the receiver
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            AppHost.startServices(application);

            assertTrue("the chat service runs", ChatService.running);
            String connected = application.getString(ResourceIds.connectivity_connected_to_server);
            assertTrue("the service shows its ongoing notification",
                    BackgroundJobs.await(() -> BackgroundJobs.notificationShowing(connected) != null));
            List<WorkInfo> sync = WorkManager.getInstance(application).getWorkInfosByTag("SyncWorker").get();
            // One entry means the sync was scheduled once; a periodic WorkManager job shows
            // ENQUEUED between its runs.
            assertEquals(1, sync.size());
            assertEquals(WorkInfo.State.ENQUEUED, sync.get(0).getState());
            // await retries until a presence for Alice's jid is known.
            assertTrue("the account is online again", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));
        }
    }
}
