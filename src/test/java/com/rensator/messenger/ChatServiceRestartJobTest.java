package com.rensator.messenger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Intent;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.services.ChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;
import start.AppHost;

/**
 * J87: the chat service runs in the foreground with its ongoing notification while an account is
 * logged in, and clears a server error's notification once the user logs in again; when the system
 * stops it, its restart alarm brings it back two seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceRestartJobTest {

    @Test
    public void stoppedServiceIsRestartedByItsAlarm() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            assertTrue(AccountManager.getInstance(application).login("alice@example.org", "alice-secret"));

            // startCommand(0, 1) passes no flags and start id 1 to the service.
            ServiceController<ChatService> service = Robolectric.buildService(ChatService.class,
                    new Intent(application, ChatService.class)).create().startCommand(0, 1);
            String connected = application.getString(ResourceIds.connectivity_connected_to_server);
            assertTrue("the service shows its ongoing notification",
                    BackgroundJobs.await(() -> BackgroundJobs.notificationShowing(connected) != null));

            // A server error logged the user out and left its notification; logging in again clears it.
            AccountManager accounts = AccountManager.getInstance(application);
            accounts.logout();
            NotificationManager notifications = application.getSystemService(NotificationManager.class);
            // The id posted here is the one the check after login looks up; the builder takes a
            // channel id, as Notification.Builder requires from Android 8 on.
            notifications.notify(2147483645, new Notification.Builder(application, "error_channel_20")
                    .setSmallIcon(android.R.drawable.stat_notify_error).setContentTitle("Server error").build());
            // Logging in again is the only step between posting and the check, so it is what must
            // clear the notification.
            assertTrue(accounts.login("alice@example.org", "alice-secret"));
            assertTrue("the error notification is gone",
                    BackgroundJobs.await(() -> shadowOf(notifications).getNotification(2147483645) == null));

            // The system stops the service, as it may to free memory.
            service.destroy();
            assertFalse(ChatService.running);
            assertNull("its notification goes with it", BackgroundJobs.notificationShowing(connected));
            ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm restart = null;
            // The restart is the scheduled alarm whose pending intent targets ChatService with the
            // restoreChatService category; if several match, the last one wins.
            for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
                Intent intent = shadowOf(scheduled.operation).getSavedIntent();
                if (intent.hasCategory("restoreChatService")
                        && ChatService.class.getName().equals(intent.getComponent().getClassName())) restart = scheduled;
            }
            assertNotNull("a restart alarm is set", restart);
            // Only an upper bound is checked: the trigger lies at most 2000 ms after the time read
            // here, just after the destroy.
            assertTrue("for two seconds later", restart.getTriggerAtMs() - System.currentTimeMillis() <= 2000);

            while (System.currentTimeMillis() <= restart.getTriggerAtMs()) Thread.sleep(50);
            // The loop above waits until the clock passes the trigger time, so the alarm fires no
            // earlier than scheduled; firing only queues the start, which is peeked at and then
            // run by startServices.
            alarms.fireAlarm(restart);
            assertTrue(shadowOf(application).peekNextStartedService().hasCategory("restoreChatService"));
            AppHost.startServices(application);
            assertTrue("the service runs again", ChatService.running);
            assertTrue("with its notification",
                    BackgroundJobs.await(() -> BackgroundJobs.notificationShowing(connected) != null));
        }
    }
}
