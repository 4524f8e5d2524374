package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.ui2.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/** J25: a long press on a message of a chat opens its menu; the user copies the message's text. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuJobTest {

    @Test
    public void copiesMessageText() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Meet at noon");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            View row = MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon");
            assertTrue(row instanceof MessageView);
            row.performLongClick();
            MenuScreens.pick(chat.getString(R.string.copy_text));

            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Meet at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
