package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.ui.ResourceIds;
import app.ui2.AttachmentView;
import app.ui2.MessageView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J38: the user forwards a message of a one-to-one chat through its menu's Forward to two groups,
 * picked on the forward screen; then a file of the chat, never downloaded, through its menu's Forward
 * to the same two groups. Both groups hold the message and the file from the user, the file under
 * its name with its bytes as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardJobTest {

    @Test
    public void forwardedMessageAndFileReachBothGroups() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cook", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            server.store.addMessage(conversation, bob.jid, null, "Meet at noon");
            Store.Message withFile = server.store.addMessage(conversation, bob.jid, null, "Here it is");
            withFile.attachments.add(server.store.addAttachment(conversation, withFile.referenceId, "plan.txt", "text/plain",
                    "the plan".getBytes(StandardCharsets.UTF_8)));
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            Store.Chat board = server.addThread(alice, "Board", alice, carol);

            ChatActivity chat = MediaScreens.openChat(server, bob.name());
            assertTrue(BackgroundJobs.await(() -> ChatFeatureScreens.showing(chat.chatView.messagesListView, "Meet at noon")));
            MenuScreens.rowShowing(chat.chatView.messagesListView, "Meet at noon").performLongClick();
            MenuScreens.pick(chat.getString(R.string.forward));
            pickBothGroupsAndSend(chat);
            assertTrue("both groups hold the forwarded message", BackgroundJobs.await(() -> {
                synchronized (server.store) {
                    return List.of(team, board).stream().allMatch(group -> group.messages.stream()
                            .anyMatch(m -> alice.jid.equals(m.authorJid) && "Meet at noon".equals(m.text)));
                }
            }));

            // The user forwards the file, never downloaded, from its menu: it is fetched first.
            AttachmentView file = ((MessageView) MenuScreens.rowShowing(chat.chatView.messagesListView, "Here it is")).attachmentViews.get(0);
            shadowOf(chat).clearNextStartedActivities();
            file.performLongClick();
            MenuScreens.pick(chat.getString(R.string.forward));
            pickBothGroupsAndSend(chat);
            // The file is stored encrypted on the device; each group gets it under its name, as it was.
            assertTrue("both groups hold the forwarded file", BackgroundJobs.await(() -> {
                synchronized (server.store) {
                    return List.of(team, board).stream().allMatch(group -> group.messages.stream()
                            .anyMatch(m -> alice.jid.equals(m.authorJid) && m.attachments.size() == 1
                                    && "plan.txt".equals(m.attachments.get(0).name)
                                    && Arrays.equals("the plan".getBytes(StandardCharsets.UTF_8), m.attachments.get(0).bytes)));
                }
            }));
        }
    }

    /** On the forward screen the chat opened, ticks Team and Board, goes on and sends. */
    private static void pickBothGroupsAndSend(ChatActivity chat) throws Exception {
        Intent opened = AppHost.nextStarted(chat, 5000);
        assertNotNull(opened);
        assertEquals(ForwardActivity.class.getName(), opened.getComponent().getClassName());
        ForwardActivity forward = (ForwardActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
        ListView chats = forward.chatsList;
        for (String title : List.of("Team", "Board")) {
            int position = JobScreens.positionOf(chats, title);
            assertTrue("the forward screen lists " + title, position >= 0);
            chats.getAdapter().getView(position, null, chats).performClick();
        }
        forward.findViewById(ResourceIds.forward_chats_next_button).performClick();
        // A message goes at once; files first show the summary with its send button.
        if (forward.summaryLayout.getVisibility() == View.VISIBLE) {
            forward.findViewById(ResourceIds.forward_summary_send_button).performClick();
        }
    }
}
