/*
 * Seeds a conversation in which Bob wrote "Meet at noon", logs Alice in, opens that chat,
 * long-presses the message's row and picks the share entry from its menu. The test then reads the
 * chooser intent the chat screen started and unwraps the ACTION_SEND intent inside it.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** J37: the user shares a message of a chat from its menu; the app offers its text to other apps. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageJobTest {

    @Test
    public void sharedMessageGoesOutAsText() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Meet at noon");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon").performLongClick();
            MenuScreens.pick(chat.getString(R.string.share));

            // Gets the intent the chat screen starts next, and the assertNotNull fails the test if
            // none came.
            Intent chooser = AppHost.nextStarted(chat, 5000);
            assertNotNull(chooser);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // A chooser intent carries the intent it offers under EXTRA_INTENT, which is where the
            // text to share sits.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("Meet at noon", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
