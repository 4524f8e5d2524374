/*
 * Seeds the server with a group thread holding one attached file, a one-to-one conversation
 * holding another, and a disclaimer for the acme company both users belong to. After login the
 * test waits for the thread in the app's cache and opens its settings screen. The files tab must
 * list only the thread's file, and the disclaimers tab must show the company's text.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.AttachmentList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J75: the group settings' third tab lists the group's files from the server (only that chat's),
 * the fourth its disclaimers: the one the members' company set on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTabJobTest {

    @Test
    public void tabsListGroupFilesAndDisclaimers() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Plans", alice, bob);
            server.store.setDisclaimer("acme", "Calls may be recorded.");
            Store.Message message = server.store.addMessage(thread, bob.jid, null, "Budget");
            // addAttachment is tied to the message's referenceId, and the result is also added to
            // the message's own list.
            message.attachments.add(server.store.addAttachment(thread, message.referenceId, "budget.xlsx",
                    "application/octet-stream", "cells".getBytes("UTF-8")));
            // The private conversation's file is the negative case: the files tab must not show
            // it.
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            Store.Message other = server.store.addMessage(conversation, bob.jid, null, "Private");
            other.attachments.add(server.store.addAttachment(conversation, other.referenceId, "private.txt",
                    "text/plain", "x".getBytes("UTF-8")));

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            long account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentAccount().getId();
            Chat[] chat = new Chat[1];
            assertTrue(LoggedInApp.await(() -> (chat[0] = DatabaseCache.getInstance().getChatByJid(account, thread.jid)) != null));
            // The settings screen is opened through the main screen with the cached chat's local
            // id, not the server's jid.
            main.openChatSettings(1, chat[0].getId());
            ChatSettingsActivity settings = (ChatSettingsActivity) AppHost.open(AppHost.nextStarted(main, 5000), 1).get();

            // tabs is zero-based, so index 2 is the third tab and index 3 the fourth.
            settings.tabs[2].performClick();
            // Laying the screen out after the click lets the tab's list draw its rows before they
            // are read.
            LoggedInApp.layOut(settings);
            AttachmentList files = settings.findViewById(ResourceIds.chat_settings_attachments_list);
            assertTrue("the tab lists the group's file", MediaScreens.listShows(files, "budget.xlsx"));
            assertFalse("and no other chat's", MediaScreens.listShows(files, "private.txt"));

            settings.tabs[3].performClick();
            LoggedInApp.layOut(settings);
            // The placeholder is gone because the company has a disclaimer to list.
            assertEquals(View.GONE, settings.findViewById(ResourceIds.chat_settings_disclaimers_placeholder).getVisibility());
            ListView disclaimers = settings.findViewById(ResourceIds.chat_settings_disclaimers_list);
            assertTrue("the tab shows the disclaimer", JobScreens.positionOf(disclaimers, "Calls may be recorded.") >= 0);
        }
    }
}
