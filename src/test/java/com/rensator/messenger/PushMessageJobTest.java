/*
 * Tests how pushed messages are handled while the app has no live connection. The app logs Alice
 * in and syncs until her chat with Bob exists. The test then adds two messages on the server and
 * delivers a push for each straight to PushService. The first push carries status "dnd" and must
 * still store the message. The second has no status and must show a notification with its text and
 * store the same body. The dnd message must never appear as a notification. The push helper builds
 * the receive intent the service expects, keyed on the message's reference id.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.services.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J85: while the app has no live connection, a push names a new message; the app fetches it from
 * the server, stores it in its chat and shows it as a notification, unless the user's status is
 * do-not-disturb.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    @Test
    public void pushedMessageIsFetchedAndNotified() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            // The earlier message gives the sync a conversation to bring down, so the chat exists
            // before any push.
            server.store.addMessage(conversation, bob.jid, null, "Hi Alice");
            AccountManager accounts = AccountManager.getInstance(application);
            assertTrue(accounts.login("alice@example.org", "alice-secret"));
            assertTrue(accounts.startSync(false));
            Account account = accounts.getLastUsedAccount();
            assertTrue(BackgroundJobs.await(() -> accounts.findChat(account, bob.jid) != null));
            Chat chat = accounts.findChat(account, bob.jid);

            Store.Message quiet = server.store.addMessage(conversation, bob.jid, null, "Sent while you were busy");
            push(application, conversation, quiet, bob, alice, "dnd");
            // The stored message is checked right after the push, with no wait.
            assertNotNull("the pushed message is stored", accounts.findMessage(quiet.referenceId, chat));

            Store.Message message = server.store.addMessage(conversation, bob.jid, null, "Call me when you land");
            push(application, conversation, message, bob, alice, null);
            assertTrue("the notification shows the pushed message",
                    BackgroundJobs.await(() -> BackgroundJobs.notificationShowing("Call me when you land") != null));
            assertEquals("Call me when you land", accounts.findMessage(message.referenceId, chat).getMessage());
            // Checked only after the later notification has appeared, so the dnd push had at least
            // as long to show something.
            assertNull("do-not-disturb showed nothing", BackgroundJobs.notificationShowing("Sent while you were busy"));
        }
    }

    /** The push the server sends through Firebase for message, as the messaging service receives it. */
    private static void push(Application application, Store.Chat conversation, Store.Message message,
                             Store.User from, Store.User to, String status) {
        // The message's reference id travels in the "notification" extra, and the app fetches the
        // message from the server by that id.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("from", "sender-id")
                .putExtra("notification", message.referenceId)
                .putExtra("fromJid", from.jid)
                .putExtra("toJid", to.jid)
                .putExtra("conversation", conversation.conversation)
                .putExtra("type", "chat");
        // With a null status the extra is left out entirely rather than set to null.
        if (status != null) intent.putExtra("status", status);
        // startCommand is called with flags 0 and start id 1, the same as a service's first start.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }
}
