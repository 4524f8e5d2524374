package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.ui.ResourceIds;
import app.ui2.AttachmentView;

import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J19: the attachments pane of the main screen lists the files of all the user's chats, from the
 * server, each with its kind; a tap on a file downloads it and the next opens it; the toggle
 * switches the list between grid and rows, and the search field finds files by name.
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
            Store.Message figures = server.store.addMessage(thread, alice.jid, null, "Figures");
            figures.attachments.add(server.store.addAttachment(thread, figures.referenceId, "figures.csv",
                    "text/csv", "q1,q2".getBytes("UTF-8")));

            MainActivity main = MediaScreens.loggedInMain(server);
            MainView mainView = main.findViewById(ResourceIds.main_view);
            main.findViewById(ResourceIds.main_attachments_button).performClick();
            assertTrue("the pane lists the conversation's file", MediaScreens.listShows(mainView.attachmentList, "plan.pdf"));
            assertTrue("and the group's file", MediaScreens.listShows(mainView.attachmentList, "notes.txt"));
            // Each row tells its file's kind.
            assertTrue(rowShows(mainView.attachmentList, "plan.pdf", main.getString(R.string.mime_category_pdf)));
            assertTrue(rowShows(mainView.attachmentList, "figures.csv", main.getString(R.string.mime_category_text)));

            AbsListView before = mainView.attachmentList.listView;
            main.findViewById(ResourceIds.view_toggle_image).performClick();
            assertTrue(MediaScreens.listShows(mainView.attachmentList, "plan.pdf"));
            assertNotSame("the other view of the files", before.getClass(), mainView.attachmentList.listView.getClass());

            // The user has answered the main screen's request to show notifications. A tap on a
            // file's row downloads it, once allowed; a tap on it then opens it.
            MediaScreens.grant(main);
            ListView files = (ListView) mainView.attachmentList.listView;
            AttachmentView row = (AttachmentView) MenuScreens.rowShowing(files, "notes.txt");
            row.performClick();
            MediaScreens.grant(main);
            assertTrue("the file is downloaded", BackgroundJobs.await(() -> !row.getAttachment().getPath().isEmpty()));
            MenuScreens.rowShowing(files, "notes.txt").performClick();
            Intent viewer = AppHost.nextStarted(main, 5000);
            assertNotNull("the file opens", viewer);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("text/plain", viewer.getType());

            // The search field finds the files whose name holds the text.
            main.findViewById(ResourceIds.zoom_image).performClick();
            mainView.searchField.setText("plan");
            assertTrue("the file found is shown", JobScreens.positionOf(mainView.listView, "plan.pdf") >= 0);
            assertFalse("the others are not", ChatFeatureScreens.showing(mainView.listView, "notes.txt")
                    || ChatFeatureScreens.showing(mainView.listView, "figures.csv"));
        }
    }

    /** Whether the row of list showing name, as its adapter draws it, also shows text. */
    private static boolean rowShows(AttachmentList list, String name, String text) {
        for (int i = 0; i < list.listView.getCount(); i++) {
            View row = list.listView.getAdapter().getView(i, null, list.listView);
            if (MediaScreens.shows(row, name)) return MediaScreens.shows(row, text);
        }
        return false;
    }
}