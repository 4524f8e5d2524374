/*
 * Checks the items of a message's long-press menu in a chat with Bob. Copy must put the text on
 * the clipboard. Like must reach Bob over his own XMPP connection, change the row and menu to a
 * count of one, and be kept by the server. Seen by must open a details screen that lists Alice.
 * Last, a like in a group is awaited on the server's copy of the group message.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui2.MessageView;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.UserInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J25: a long press on a message of a chat opens its menu; the user copies the message's text,
 * likes it (the other member is told; her row and menu then show the count, and so does the history
 * fetched anew), and sees who has seen it. A like in a group is kept as well.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuJobTest {

    @Test
    public void menuItemsDoTheirWork() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            Store.Message sent = server.store.addMessage(conversation, bob.jid, null, "Meet at noon");
            Store.Chat team = server.addThread(bob, "Team", alice, bob);
            Store.Message asked = server.store.addMessage(team, bob.jid, null, "Lunch at one");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            View row = MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon");
            // The laid-out row is the app's MessageView; its long press opens the menu that pick
            // chooses from.
            assertTrue(row instanceof MessageView);
            row.performLongClick();
            MenuScreens.pick(chat.getString(R.string.copy_text));
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy item must put exactly the message text into the first item of the primary
            // clip.
            assertEquals("Meet at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            // Stanzas arrive on Smack's thread and are handed to the test thread through the
            // queue.
            bobConnection.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            try {
                MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon").performLongClick();
                MenuScreens.pick(chat.getString(ResourceIds.message_menu_like));
                boolean[] liked = new boolean[1];
                assertTrue("Bob is told Alice likes his message", LoggedInApp.await(() -> {
                    for (Message message; (message = received.poll()) != null; ) {
                        String xml = message.toXML().toString();
                        // A like reaches Bob as a stanza holding a liked element and his message's
                        // reference id. The flag stays set across polls, since each poll drains
                        // the queue.
                        liked[0] |= xml.contains("<liked") && xml.contains(sent.referenceId);
                    }
                    return liked[0];
                }));
                // The row is found again by its count label, which shows only once the like is
                // applied. It is long pressed so the menu is built from the new state.
                MenuScreens.rowShowing(chat.chatView.messagesListView, "1 " + chat.getString(R.string.chat_message_like_count_singular)).performLongClick();
                assertTrue("the menu shows the count", MenuScreens.offers("1 " + chat.getString(ResourceIds.message_menu_like_count_singular)));
                // offers reads the dialog this long press opened without waiting: it must show the
                // count in place of Like.
                assertFalse("the menu no longer offers Like", MenuScreens.offers(chat.getString(ResourceIds.message_menu_like)));
                // Checked once, not awaited: the server's copy of the message must hold exactly
                // one like.
                assertEquals("the server keeps the like", 1, ChatFeatureScreens.refetched(conversation, sent, alice).getNumLikes());
            } finally {
                bobConnection.disconnect();
            }

            // Seen by lists the members who have read it.
            MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon").performLongClick();
            MenuScreens.pick(chat.getString(ResourceIds.message_menu_seen_by));
            // Seen by starts the details screen, whose intent is caught here and opened by hand.
            Intent opened = AppHost.nextStarted(chat, 5000);
            assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
            DetailsActivity details = (DetailsActivity) AppHost.open(opened, 1).get();
            assertTrue("Alice has seen it", LoggedInApp.await(() -> {
                // Polled until the details adapter's users include Alice's jid.
                for (UserInfo user : details.adapter.users) {
                    if (alice.jid.equals(user.getJid())) return true;
                }
                return false;
            }));

            // In a group the like is kept too.
            ChatActivity group = ChatFeatureScreens.openChat(main, "Team");
            MenuScreens.rowShowing(group.chatView.messagesListView, "Lunch at one").performLongClick();
            MenuScreens.pick(group.getString(ResourceIds.message_menu_like));
            // Awaited on repeated refetches of the group message until its like count is one.
            assertTrue("the server keeps the like in the group", LoggedInApp.await(() -> ChatFeatureScreens.refetched(team, asked, alice).getNumLikes() == 1));
        }
    }
}
