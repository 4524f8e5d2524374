/*
 * Checks that the app stores and announces a message from another user. Alice is logged in to the
 * main screen and the test waits until her account has a presence. Bob then opens a separate XMPP
 * connection through JobScreens.connect and sends her two messages. For the first, a notification
 * must show its text, and AccountManager must hold the chat with Bob and find the message by its
 * stanza id, with Bob as author. For the second, each "[all]" must appear as the app's label
 * string in the notification. The finally block disconnects Bob even when an assertion fails.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J89 and J84: while the app runs on its main screen, another user sends a message over XMPP; the
 * app stores it in the chat with that user and shows it as a message notification.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageJobTest {

    @Test
    public void incomingMessageIsStoredAndNotified() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.conversationBetween(alice.jid, bob.jid);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            try {
                // The sent stanza is kept because its stanza id is the key used to find the app's
                // stored copy.
                Message message = BackgroundJobs.send(bobConnection, alice.jid, "Are you there, Alice?");

                assertTrue("a notification shows the message",
                        BackgroundJobs.await(() -> BackgroundJobs.notificationShowing("Are you there, Alice?") != null));
                Chat chat = accounts.findChat(accounts.getLastUsedAccount(), bob.jid);
                assertNotNull("the chat with Bob is stored", chat);
                // findMessage searches only the given chat, so the chat lookup must succeed first.
                MessageData stored = accounts.findMessage(message.getStanzaId(), chat);
                assertNotNull("the app stored the message", stored);
                assertEquals("Are you there, Alice?", stored.getMessage());
                assertEquals(bob.jid, stored.getUserJid());

                // Each "[all]" of a message shows as the mention label.
                BackgroundJobs.send(bobConnection, alice.jid, "[all] hi [all]");
                // The expected label comes from the app's resources, not a literal, so "[all] hi
                // [all]" is expected as label + " hi " + label.
                String all = RuntimeEnvironment.getApplication().getString(ResourceIds.hash_31451767653424148986e1634fe1fb53);
                assertTrue("a notification shows both mentions",
                        BackgroundJobs.await(() -> BackgroundJobs.notificationShowing(all + " hi " + all) != null));
            } finally {
                bobConnection.disconnect();
            }
        }
    }
}
