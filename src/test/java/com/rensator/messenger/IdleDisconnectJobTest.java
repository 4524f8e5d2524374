package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.receivers.ScheduleReceiver;

import java.time.Duration;

import types.PresenceStatus;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;
import standin.Store;

/**
 * J92: on a phone where messages arrive by push, the app left alone for five minutes closes its
 * XMPP connection when the stop alarm, which each screen resume and the user's activity on a screen
 * move on, goes off; the next touch connects it again and brings what was sent to it meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleDisconnectJobTest {

    @Test
    public void idleAppClosesItsConnection() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Google Play services are on the phone, so push can stand in for the live connection.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        // Registering the package with the shadow package manager is what makes the app see it
        // installed; it happens before the app starts.
        shadowOf(application.getPackageManager()).installPackage(playServices);

        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.conversationBetween(alice.jid, bob.jid);
            MainActivity main = (MainActivity) LoggedInApp.layOut(JobScreens.loggedInMain(server, "alice@example.org", "alice-secret"));
            AccountManager accounts = AccountManager.getInstance(application);
            Account account = accounts.getLastUsedAccount();
            assertTrue("the app is connected", LoggedInApp.await(() -> connected(accounts, account)));

            ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm stop = stopAlarm(alarms);
            assertNotNull("the main screen set the stop alarm", stop);
            // The check accepts a trigger at most 300000 ms from now and more than 120000 ms
            // earlier, so an alarm set at a resume up to two minutes ago still passes.
            long inFiveMinutes = System.currentTimeMillis() + 300000L;
            assertTrue("it goes off five minutes after the last resume",
                    stop.getTriggerAtMs() <= inFiveMinutes && stop.getTriggerAtMs() > inFiveMinutes - 120000L);

            // The user stays on the main screen, touching it now and then.
            Thread.sleep(1500);
            // The 1.5 second sleep before the touch makes a re-armed alarm fall at least 1500 ms
            // after the first one, which the next check needs.
            touch(main);
            // Idling the main looper for two seconds runs the work the touch posted, such as
            // re-arming the alarm.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ShadowAlarmManager.ScheduledAlarm moved = stopAlarm(alarms);
            // The moved alarm must be at least 1500 ms later than the first and within five
            // seconds of a full 300000 ms from now; a touch at time T should re-arm to about T
            // plus 300000.
            assertTrue("the alarm moves on with the user's activity", moved.getTriggerAtMs() >= stop.getTriggerAtMs() + 1500L
                    && moved.getTriggerAtMs() > System.currentTimeMillis() + 300000L - 5000L);

            // The alarm is fired at once instead of waiting five real minutes.
            alarms.fireAlarm(moved);
            assertTrue("the connection is closed", BackgroundJobs.await(() -> !connected(accounts, account)));

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            try {
                // Bob writes while the app is offline: the server keeps the message for Alice.
                BackgroundJobs.send(bobConnection, alice.jid, "Sent while you were away");
                // Waiting for a ping reply after the send keeps Alice's reconnect from racing the
                // message to the server.
                assertTrue("the server has it", PingManager.getInstanceFor(bobConnection).pingMyServer());
                touch(main);
                // Being connected is not enough; Alice's presence must also be ONLINE.
                assertTrue("the next touch connects the app again", BackgroundJobs.await(() -> connected(accounts, account)
                        && accounts.getPresence(alice.jid) == PresenceStatus.ONLINE));
                assertTrue("the chat with Bob comes with what Bob sent meanwhile",
                        BackgroundJobs.await(() -> accounts.findChat(account, bob.jid) != null));
                ChatView chatView = ChatFeatureScreens.openChat(main, bob.name()).chatView;
                assertTrue("the chat shows the message sent meanwhile",
                        BackgroundJobs.await(() -> ChatFeatureScreens.showing(chatView.messagesListView, "Sent while you were away")));
                // The app's copy of this message is looked up by the stanza id the sent message
                // carries.
                Message message = BackgroundJobs.send(bobConnection, alice.jid, "Back at your desk?");
                assertTrue("Bob's message arrives", BackgroundJobs.await(() -> {
                    Chat chat = accounts.findChat(account, bob.jid);
                    return chat != null && accounts.findMessage(message.getStanzaId(), chat) != null;
                }));
            } finally {
                // Bob's connection is closed even when an assertion fails, before the server
                // itself closes.
                bobConnection.disconnect();
            }
        }
    }

    /**
     * A missing connection counts the same as one that is not connected.
     */
    private static boolean connected(AccountManager accounts, Account account) {
        XmppManager xmpp = accounts.getXmppConnection(account, false);
        return xmpp != null && xmpp.isConnected();
    }

    /**
     * Scans every scheduled alarm and keeps the last one whose PendingIntent targets
     * ScheduleReceiver; it returns null if none does.
     */
    private static ShadowAlarmManager.ScheduledAlarm stopAlarm(ShadowAlarmManager alarms) {
        ShadowAlarmManager.ScheduledAlarm stop = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (ScheduleReceiver.class.getName().equals(
                    shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) stop = scheduled;
        }
        return stop;
    }

    /** A finger put on the screen and drawn away, so that no view acts on the touch. */
    private static void touch(Activity screen) {
        // Both events share one down time. The cancel 80 ms later ends the gesture without a
        // click, yet the screen still receives the touch as user activity.
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_CANCEL, 540, 960, 0));
    }
}
