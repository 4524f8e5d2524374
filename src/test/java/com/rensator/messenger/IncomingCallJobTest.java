package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.rensator.android.library.AccountManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J79: another user starts a call in the one-to-one chat; the app rings with a call notification
 * offering to answer and to decline. Declining it tells the server the call was rejected, and the
 * notification goes.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallJobTest {

    @Test
    public void incomingCallRingsAndIsDeclined() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            CallScreens.phoneWithCamera();
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(main);
            // A presence for Alice means her app is connected, so the call that follows reaches an
            // app that is already listening.
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));

            // Bob's client starts a call in the conversation.
            Map<?, ?> connect = (Map<?, ?>) CallScreens.callAs(server, bob, "getWebRtcConnectInfo",
                    Map.of("userJid", bob.jid, "for", conversation.conversation, "role", "presenter"));
            // The room id from Bob's connect info is used for the join and must come back
            // unchanged in Alice's rejection payload.
            String room = (String) connect.get("roomUuid");
            CallScreens.callAs(server, bob, "webRtcRoomSessionAction", Map.of("userJid", bob.jid, "room", room, "action", "joined"));

            // callNotification returns null until a notification with actions on a "call_" channel
            // is shown, so this waits for the ring itself and not for any notification.
            assertTrue("the call rings", BackgroundJobs.await(() -> callNotification() != null));
            Notification ringing = callNotification();
            assertEquals("Bob Baker", String.valueOf(ringing.extras.getCharSequence(Notification.EXTRA_TITLE)));
            // The test relies on this order: action 0 answers and action 1 declines.
            assertEquals("answer and decline", 2, ringing.actions.length);
            // getSavedIntent reads the intent a pending intent wraps without sending it, so the
            // target screen can be checked without starting it.
            assertEquals("answering opens the call screen", CallActivity.class.getName(),
                    shadowOf(ringing.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

            // Decline: Android hands the action's intent to the running chat service.
            Intent decline = shadowOf(ringing.actions[1].actionIntent).getSavedIntent();
            assertNotNull(main.chatService);
            // Flags 0 and start id 2 stand for a second start of the already running service,
            // which is how the decline reaches it here.
            main.chatService.onStartCommand(decline, 0, 2);

            // Only the conversation's last message is checked, so the rejection must be the newest
            // message the server stored.
            assertTrue("the server is told Alice rejected it", BackgroundJobs.await(() -> {
                synchronized (server.store) {
                    Store.Message last = conversation.messages.get(conversation.messages.size() - 1);
                    // Map equality ignores key order, but the conference payload must hold exactly
                    // these two keys with these values.
                    return alice.jid.equals(last.authorJid) && last.payload != null
                            && Map.of("status", "rejected", "roomId", room).equals(last.payload.get("conference"));
                }
            }));
            assertTrue("the ringing stops", BackgroundJobs.await(() -> callNotification() == null));
        }
    }

    /** The shown notification of an incoming call: the one with call actions. */
    private static Notification callNotification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Returns the first match among all shown notifications. Requiring actions and a channel
        // id starting with "call_" tells the call notification apart from message notifications.
        for (Notification notification : shown) {
            if (notification.actions != null && notification.actions.length > 0
                    && notification.getChannelId() != null && notification.getChannelId().startsWith("call_")) {
                return notification;
            }
        }
        return null;
    }
}
