/*
 * Logs alice in and waits until the app reports her presence, then connects bob straight over XMPP
 * and sends a chat message whose rule extension carries a lifespan four seconds ahead. Among
 * Robolectric's scheduled alarms it picks the one whose PendingIntent targets LifespanController
 * and checks its time against the lifespan. It then waits in real time until that moment has
 * passed, fires the alarm and waits for the message's notification to go.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.controllers.LifespanController;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.util.XmppDateTime;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;
import standin.Store;

/**
 * J93: a message that lives a few seconds arrives; the app sets an alarm for its end, and when the
 * alarm goes off the message's notification is taken away.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiryJobTest {

    @Test
    public void expiredMessageLeavesNotifications() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.conversationBetween(alice.jid, bob.jid);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            Application application = RuntimeEnvironment.getApplication();
            AccountManager accounts = AccountManager.getInstance(application);
            // Waiting for alice's presence means the app is connected before bob sends, so the
            // message reaches a running session.
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            try {
                // The end lies 4000 ms ahead; it goes into the lifespan attribute as an XEP-0082
                // date string.
                Date lifespan = new Date(System.currentTimeMillis() + 4000);
                bobConnection.sendStanza(bobConnection.getStanzaFactory().buildMessageStanza()
                        .to(JidCreate.entityBareFrom(alice.jid)).ofType(Message.Type.chat)
                        .setBody("Gone in a moment")
                        .addExtension(StandardExtensionElement.builder("rule", "urn:xmpp:rensator")
                                .addAttribute("lifespan", XmppDateTime.formatXEP0082Date(lifespan)).build())
                        .build());
                // notificationShowing returns null while no notification shows the text, so this
                // waits for the message's notification to appear.
                assertTrue(BackgroundJobs.await(() -> BackgroundJobs.notificationShowing("Gone in a moment") != null));

                ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
                ShadowAlarmManager.ScheduledAlarm alarm = null;
                // Alarms set by other parts of the app are skipped by comparing the component
                // class of each alarm's saved intent; if several match, the last one is kept.
                for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
                    if (LifespanController.class.getName().equals(
                            shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) alarm = scheduled;
                }
                assertNotNull("an alarm is set for the message's end", alarm);
                // The app adds its server clock offset (a few milliseconds here) to the message's end.
                assertTrue("the alarm is at the message's end",
                        Math.abs(alarm.getTriggerAtMs() - lifespan.getTime()) < 2000);

                // The alarm goes off at its time.
                while (System.currentTimeMillis() <= alarm.getTriggerAtMs()) Thread.sleep(50);
                // The sleep loop above lets the real clock pass the trigger time first, so the
                // controller sees the message as already ended when its intent arrives.
                alarms.fireAlarm(alarm);
                assertTrue("the notification is gone",
                        BackgroundJobs.await(() -> BackgroundJobs.notificationShowing("Gone in a moment") == null));
            } finally {
                bobConnection.disconnect();
            }
        }
    }
}
