package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.ui.ResourceIds;

import com.rensator.messenger.components.ChatView;

import java.time.Duration;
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

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J82: another app shares a text into the messenger; the user picks a chat in the share screen,
 * the chat opens with the text in its input, and sending it reaches the other member.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void sharedTextGoesToPickedChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            // The user let the app notify when it first asked.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");

            // What Android starts when the user picks the messenger in another app's share sheet.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "The report: https://example.org/q3")
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareActivity.class));
            ChatView chatView = shareIntoChatWith(share, bob);
            assertEquals("The report: https://example.org/q3", chatView.chatTextInput.getText().toString());

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            bobConnection.addAsyncStanzaListener(stanza -> {
                if (((Message) stanza).getBody() != null) received.add((Message) stanza);
            }, StanzaTypeFilter.MESSAGE);
            try {
                chatView.activity.findViewById(ResourceIds.send_button).performClick();
                Message message = null;
                for (long end = System.currentTimeMillis() + 15000; message == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    message = received.poll(50, TimeUnit.MILLISECONDS);
                }
                assertNotNull("Bob receives the shared text", message);
                assertEquals("The report: https://example.org/q3", message.getBody());
            } finally {
                bobConnection.disconnect();
            }
        }
    }

    /** Opens the share screen Android starts for share, taps the chat with partner, and returns the chat it opens. */
    static ChatView shareIntoChatWith(Intent share, Store.User partner) throws Exception {
        ChatView chatView = ((ChatActivity) AppHost.open(shareInto(share, partner.name()), 2).get()).chatView;
        assertEquals(partner.jid, chatView.chat.getJid());
        return chatView;
    }

    /** Opens the share screen Android starts for share, taps the chat showing title, and returns the main screen it goes on to. */
    static Intent shareInto(Intent share, String title) throws Exception {
        ShareActivity shareScreen = (ShareActivity) LoggedInApp.layOut(AppHost.open(share, 1).get());
        int position = JobScreens.positionOf(shareScreen.chatList, title);
        assertTrue("the share screen lists the chat " + title, position >= 0);
        // A search that matches nothing, once cleared, lists the chats again.
        EditText search = shareScreen.findViewById(ResourceIds.share_search_edit);
        search.setText("zzzz");
        search.setText("");
        assertEquals("the chat list shows again", View.VISIBLE, shareScreen.chatList.getVisibility());
        position = JobScreens.positionOf(shareScreen.chatList, title);
        assertTrue("the share screen lists the chat " + title + " again", position >= 0);
        shareScreen.chatList.performItemClick(shareScreen.chatList.getAdapter().getView(position, null, shareScreen.chatList),
                position, shareScreen.chatList.getItemIdAtPosition(position));

        Intent main = AppHost.nextStarted(shareScreen, 10000);
        assertNotNull("the share screen goes on to the main screen", main);
        assertTrue(shareScreen.isFinishing());
        return main;
    }
}
