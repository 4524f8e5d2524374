package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import app.chat.settings.EmojiPageAdapter;
import app.emoji.EmojiDatabase;
import app.ui.ResourceIds;
import app.ui2.EmojiPopupWindow;

import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.MainView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
 * J17 and J29: the logged-in user opens a chat from the main screen's chat list and sends a text
 * message in it; the other member receives it and the chat's message list shows it. The emoji
 * panel puts the emoji the user taps in the input, and they are sent the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void opensChatFromListAndSendsText() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            server.store.addMessage(conversation, bob.jid, null, "Hi Alice");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            ListView list = mainView.listView;
            int position = JobScreens.positionOf(list, bob.name());
            assertTrue("the conversation with Bob is in the chat list", position >= 0);

            Object conversationRow = mainView.chatListAdapter.rows.get(position - list.getHeaderViewsCount());
            // J17: a tap on the row, laid out where a phone's screen shows it; a phone-sized host opens the chat on its own screen.
            View[] row = new View[1];
            assertTrue("the conversation's row is laid out", LoggedInApp.await(() -> {
                LoggedInApp.layOut(main);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (MediaScreens.shows(list.getChildAt(i), bob.name())) return (row[0] = list.getChildAt(i)) != null;
                }
                return false;
            }));
            int shown = list.getPositionForView(row[0]);
            list.performItemClick(row[0], shown, list.getItemIdAtPosition(shown));
            Intent opened = AppHost.nextStarted(main, 5000);
            assertNotNull(opened);
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            ChatActivity chatScreen = (ChatActivity) AppHost.open(opened, 1).get();
            ChatView chatView = chatScreen.chatView;
            assertEquals(conversationRow, chatView.chat);
            // The phone's screen hides the inline title, and the add-member emblem with it.
            assertFalse(chatScreen.findViewById(ResourceIds.chat_add_member_emblem).isShown());

            // J29: Bob, on a plain XMPP connection, receives what Alice types and sends.
            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            bobConnection.addAsyncStanzaListener(stanza -> {
                if (((Message) stanza).getBody() != null) received.add((Message) stanza);
            }, StanzaTypeFilter.MESSAGE);
            try {
                chatView.chatTextInput.setText("Hello Bob");
                chatScreen.findViewById(ResourceIds.send_button).performClick();
                Message message = receive(received);
                assertNotNull("Bob receives the message", message);
                assertEquals("Hello Bob", message.getBody());
                assertEquals(alice.jid, message.getFrom().asBareJid().toString());
                assertTrue("the chat shows the message", JobScreens.positionOf(chatView.messagesListView, "Hello Bob") >= 0);
                // A phone's screen gives the message list its room: the message is on a row laid out in it.
                assertTrue("the message's row is laid out", BackgroundJobs.await(() -> {
                    LoggedInApp.layOut(chatScreen);
                    for (int i = 0; i < chatView.messagesListView.getChildCount(); i++) {
                        if (MediaScreens.shows(chatView.messagesListView.getChildAt(i), "Hello Bob")) return true;
                    }
                    return false;
                }));

                // J29: the emoji panel; the user opens the food tab and taps two emoji, then sends them.
                chatScreen.findViewById(ResourceIds.emoji_input_toggle).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("the emoji panel opens", chatView.emojiPanel.isShowing());
                EmojiDatabase emoji = EmojiDatabase.getInstance(chatScreen);
                EmojiPopupWindow.tabs[emoji.categories2.indexOf("food") + 1].performClick();
                shadowOf(Looper.getMainLooper()).idle();
                List<?> food = (List<?>) emoji.categories.get("food");
                GridView page = (GridView) ChatFeatureScreens.find(EmojiPopupWindow.pager, view -> view instanceof GridView
                        && ((EmojiPageAdapter) ((GridView) view).getAdapter()).emojis == food);
                assertNotNull("the pager shows the food page", page);
                page.getAdapter().getView(0, null, page).performClick();
                page.getAdapter().getView(1, null, page).performClick();
                String typed = EmojiDatabase.hexToEmoji((String) food.get(0)) + EmojiDatabase.hexToEmoji((String) food.get(1));
                assertEquals(typed, chatView.chatTextInput.getText().toString());
                // The erase button, last in the tab row, takes the last emoji whole (both halves of its surrogate pair).
                ViewGroup tabRow = (ViewGroup) EmojiPopupWindow.tabs[0].getParent();
                tabRow.getChildAt(tabRow.getChildCount() - 1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(EmojiDatabase.hexToEmoji((String) food.get(0)), chatView.chatTextInput.getText().toString());
                page.getAdapter().getView(1, null, page).performClick();
                assertEquals(typed, chatView.chatTextInput.getText().toString());
                chatScreen.findViewById(ResourceIds.send_button).performClick();
                message = receive(received);
                assertNotNull("Bob receives the emoji", message);
                assertEquals(typed, message.getBody());
            } finally {
                bobConnection.disconnect();
            }
        }
    }

    /** What Bob's connection receives within 15 s, or null. */
    private static Message receive(BlockingQueue<Message> received) throws InterruptedException {
        Message message = null;
        for (long end = System.currentTimeMillis() + 15000; message == null && System.currentTimeMillis() < end; ) {
            // The app's delayed work (its debounced update) runs as the main looper's clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            message = received.poll(50, TimeUnit.MILLISECONDS);
        }
        return message;
    }
}
