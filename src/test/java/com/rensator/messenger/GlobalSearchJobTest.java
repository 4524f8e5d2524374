package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfig2;
import app.picker.PickerPopup;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui2.AttachmentView;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J18: the user opens the main screen's search field and types; the list shows the group chat,
 * the message, the attachment and the coworker the server finds. A tap on the message opens its
 * chat at it, a tap on the attachment downloads it and the next opens it; unticking a kind in the
 * filter hides its results.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchJobTest {

    @Test
    public void searchFieldFindsChatsMessagesAndUsers() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addUser("zoe@example.org", "zoe-secret", "Zoe", "Zephyr", "acme");
            server.addThread(alice, "Zephyr launch", bob);
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            server.store.addMessage(conversation, bob.jid, null, "notes on zephyr");
            Store.Message plan = server.store.addMessage(conversation, bob.jid, null, "The plan");
            plan.attachments.add(server.store.addAttachment(conversation, plan.referenceId, "zephyr-plan.txt",
                    "text/plain", "launch at dawn".getBytes("UTF-8")));

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            ListView list = mainView.listView;
            assertTrue("the chats are loaded", JobScreens.positionOf(list, "Zephyr launch") >= 0);

            main.findViewById(ResourceIds.zoom_image).performClick();
            mainView.searchField.setText("zephyr");

            assertTrue("the group chat is found", JobScreens.positionOf(list, "Zephyr launch") >= 0);
            assertTrue("the user is found", JobScreens.positionOf(list, "Zoe Zephyr") >= 0);
            int message = JobScreens.positionOf(list, "notes on zephyr");
            assertTrue("the message is found", message >= 0);

            list.getAdapter().getView(message, null, list).performClick();
            Intent opened = AppHost.nextStarted(main, 5000);
            assertNotNull("the message's chat opens", opened);
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("zephyr", opened.getStringExtra(main.getString(StringResources.key_search_text)));

            // The user has answered the main screen's request to show notifications. A tap on the
            // attachment's row downloads it, once allowed; a tap on it then opens it.
            MediaScreens.grant(main);
            AttachmentView row = (AttachmentView) MenuScreens.rowShowing(list, "zephyr-plan.txt");
            row.performClick();
            MediaScreens.grant(main);
            assertTrue("the attachment is downloaded", BackgroundJobs.await(() -> !row.getAttachment().getPath().isEmpty()));
            MenuScreens.rowShowing(list, "zephyr-plan.txt").performClick();
            Intent viewer = AppHost.nextStarted(main, 5000);
            assertNotNull("the attachment opens", viewer);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("text/plain", viewer.getType());

            // The filter: the user unticks the coworkers and closes it.
            mainView.searchFilterText.performClick();
            String coworkers = main.getString(AppConfig2.getInstance().coworkersTitle);
            ChatFeatureScreens.find(PickerPopup.contextLayout, view -> view instanceof TextView
                    && ((TextView) view).getText().toString().equals(coworkers)).performClick();
            PickerPopup.contextLayout.performClick();
            assertTrue("the coworker is no longer shown", BackgroundJobs.await(() ->
                    ChatFeatureScreens.showing(list, "Zephyr launch") && !ChatFeatureScreens.showing(list, "Zoe Zephyr")));
        }
    }
}
