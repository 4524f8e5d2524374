/*
 * Tests answering a message notification inline. Alice is logged in and online. Bob connects to
 * the server with his own XMPP connection and a listener that queues every message that has a
 * body. Bob sends a message, and once its notification shows, the test finds the notification's
 * action that takes remote input. It fills that action's first input with a reply and sends the
 * action's pending intent, as the system would. Bob must receive the reply from Alice's bare JID,
 * and the notification must be gone. A finally block disconnects Bob's connection.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandInServer;
import standin.Store;

/** J84: the user answers a message notification inline; the reply reaches the sender and the notification goes. */
@RunWith(RobolectricTestRunner.class)
public class ReplyJobTest {

    @Test
    public void inlineReplyReachesSender() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            // Creating the conversation up front means Bob's message lands in an existing chat.
            server.store.conversationBetween(alice.jid, bob.jid);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            // Having presence for Alice is taken as the app being online, which is needed before
            // Bob's message can arrive live.
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));

            ShadowNotificationManager notifications = shadowOf(
                    RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            bobConnection.addAsyncStanzaListener(stanza -> {
                // Messages without a body are left out, so only real text ends up in the queue.
                if (((Message) stanza).getBody() != null) received.add((Message) stanza);
            }, StanzaTypeFilter.MESSAGE);
            // Bob's connection is opened outside the server's try-with-resources, so it is closed
            // here whether the checks pass or fail.
            try {
                BackgroundJobs.send(bobConnection, alice.jid, "Lunch at noon?");
                assertTrue(BackgroundJobs.await(() -> BackgroundJobs.notificationShowing("Lunch at noon?") != null));
                Chat chat = accounts.findChat(accounts.getLastUsedAccount(), bob.jid);
                // Notifications are looked up by the chat's id cast to an int, which is how the
                // app numbers them.
                Notification notification = notifications.getNotification((int) chat.getId());

                // What the system does with the text typed into the notification's reply field.
                Notification.Action reply = null;
                for (Notification.Action action : notification.actions) {
                    // No break, so if several actions take remote input, the last one is used.
                    if (action.getRemoteInputs() != null) reply = action;
                }
                assertNotNull("the notification offers a reply", reply);
                Bundle typed = new Bundle();
                typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Sure, see you");
                Intent results = new Intent();
                // The typed text is added to the result intent under the remote input's key, where
                // the app's reply handler reads it.
                RemoteInput.addResultsToIntent(reply.getRemoteInputs(), results, typed);
                reply.actionIntent.send(RuntimeEnvironment.getApplication(), 0, results);

                assertTrue(BackgroundJobs.await(() -> !received.isEmpty()));
                // The await above ensures the queue is not empty, so the one second poll returns
                // at once.
                Message answer = received.poll(1, TimeUnit.SECONDS);
                assertEquals("Sure, see you", answer.getBody());
                // Only the bare JID is compared, since the sending resource of Alice's connection
                // is not fixed.
                assertEquals(alice.jid, answer.getFrom().asBareJid().toString());
                // After the reply, the notification with that same id must have been cancelled.
                assertNull("the notification is gone", notifications.getNotification((int) chat.getId()));
            } finally {
                bobConnection.disconnect();
            }
        }
    }
}
