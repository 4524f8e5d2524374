package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import app.ui.ResourceIds;
import app.ui2.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J38: the user forwards a message of a one-to-one chat (as the message menu's forward item does:
 * BaseActivity.forwardMessage; the menu builder offers no such item) to a group, picked on the
 * forward screen; the group then holds the message from the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardJobTest {

    @Test
    public void forwardedMessageReachesGroup() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Meet at noon");
            Store.Chat team = server.addThread(alice, "Team", alice, bob);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            MessageView row = (MessageView) MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon");
            chat.forwardMessage(row.getMessageData());

            Intent opened = AppHost.nextStarted(chat, 5000);
            assertNotNull(opened);
            assertEquals(ForwardActivity.class.getName(), opened.getComponent().getClassName());
            ForwardActivity forward = (ForwardActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
            ListView chats = forward.chatsList;
            int position = JobScreens.positionOf(chats, "Team");
            assertTrue("the forward screen lists the group", position >= 0);
            chats.getAdapter().getView(position, null, chats).performClick();
            forward.findViewById(ResourceIds.forward_chats_next_button).performClick();
            forward.findViewById(ResourceIds.forward_summary_send_button).performClick();

            assertTrue("the group holds the forwarded message", BackgroundJobs.await(() -> {
                synchronized (server.store) {
                    return team.messages.stream().anyMatch(m -> alice.jid.equals(m.authorJid) && "Meet at noon".equals(m.text));
                }
            }));
        }
    }
}
