package com.rensator.messenger;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J19: the attachments pane of the main screen lists the files of all the user's chats, from the
 * server; the toggle switches the list between grid and rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsPaneJobTest {

    @Test
    public void listsAllChatsFilesAndTogglesView() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            Store.Message message = server.store.addMessage(conversation, bob.jid, null, "The plan");
            message.attachments.add(server.store.addAttachment(conversation, message.referenceId, "plan.pdf",
                    "application/pdf", "%PDF-1.4".getBytes("UTF-8")));
            Store.Chat thread = server.addThread(alice, "Team", alice, bob);
            Store.Message notes = server.store.addMessage(thread, alice.jid, null, "Notes");
            notes.attachments.add(server.store.addAttachment(thread, notes.referenceId, "notes.txt",
                    "text/plain", "minutes".getBytes("UTF-8")));

            MainActivity main = MediaScreens.loggedInMain(server);
            MainView mainView = main.findViewById(ResourceIds.main_view);
            main.findViewById(ResourceIds.main_attachments_button).performClick();
            assertTrue("the pane lists the conversation's file", MediaScreens.listShows(mainView.attachmentList, "plan.pdf"));
            assertTrue("and the group's file", MediaScreens.listShows(mainView.attachmentList, "notes.txt"));

            AbsListView before = mainView.attachmentList.listView;
            main.findViewById(ResourceIds.view_toggle_image).performClick();
            assertTrue(MediaScreens.listShows(mainView.attachmentList, "plan.pdf"));
            assertNotSame("the other view of the files", before.getClass(), mainView.attachmentList.listView.getClass());
        }
    }
}
