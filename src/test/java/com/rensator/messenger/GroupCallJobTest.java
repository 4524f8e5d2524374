package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.rensator.android.library.AccountManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J79 in a group chat: a member starts a conference in the thread; the app rings with a
 * notification whose only action joins, and joining enters the same conference room.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCallJobTest {

    @Test
    public void groupCallRingsAndIsJoined() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(bob, "Standup", alice);
            CallScreens.phoneWithCamera();
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(main);
            // A presence for Alice shows the app's connection is up, so a ring sent from now on
            // can reach it.
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));

            // Bob asks for the thread's conference as presenter; the reply's roomUuid names the
            // room both users must end up in.
            Map<?, ?> connect = (Map<?, ?>) CallScreens.callAs(server, bob, "getWebRtcConnectInfo",
                    Map.of("userJid", bob.jid, "for", thread.jid, "role", "presenter"));
            String room = (String) connect.get("roomUuid");
            CallScreens.callAs(server, bob, "webRtcRoomSessionAction", Map.of("userJid", bob.jid, "room", room, "action", "joined"));

            NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            // Only notifications titled Standup that also carry actions count, so a plain message
            // notification for the same chat does not satisfy the wait.
            assertTrue("the call rings", BackgroundJobs.await(() -> shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(n -> "Standup".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))) && n.actions != null)));
            Notification ringing = shadowOf(notifications).getAllNotifications().stream()
                    .filter(n -> n.actions != null && "Standup".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                    .findFirst().get();
            assertEquals("a group call can only be joined", 1, ringing.actions.length);

            // Robolectric keeps the intent wrapped in the action's PendingIntent, so it is opened
            // directly instead of sending the PendingIntent.
            Intent join = shadowOf(ringing.actions[0].actionIntent).getSavedIntent();
            CallActivity call = (CallActivity) AppHost.open(join, 1).get();
            assertTrue("Alice joins Bob's conference", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    // The conference stays null until the server has recorded a join for this
                    // room.
                    Store.Conference conference = server.store.conferences.get(room);
                    return conference != null && conference.joined.contains(alice.jid) && conference.joined.contains(bob.jid);
                }
            }));
            assertEquals(room, call.callManager.roomInfo.roomUuid);
            synchronized (server.store) {
                // The newest message in the thread must be Alice's, with status joined inside its
                // conference payload.
                Store.Message last = thread.messages.get(thread.messages.size() - 1);
                assertEquals(alice.jid, last.authorJid);
                assertEquals("joined", ((Map<?, ?>) last.payload.get("conference")).get("status"));
            }
        }
    }
}
