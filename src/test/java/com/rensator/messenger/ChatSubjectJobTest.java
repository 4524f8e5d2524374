/*
 * Alice, owner of Plans, edits the subject field on its settings screen and closes it, and the
 * test waits until the server's thread subject reads Launch. Bob then changes the subject through
 * a direct server call, and the test waits until the chat in the app's database cache carries the
 * new subject, so both directions of subject sync are covered.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.InputFieldView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;

/**
 * J70: the owner changes a group's subject on its settings screen and the server holds it; when
 * another member changes it, the subject event the server sends into the room updates the app's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSubjectJobTest {

    @Test
    public void changedSubjectReachesServerAndChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.Chat thread = server.addThread(alice, "Plans", alice, bob);
            GroupSettingsScreen.login(server);
            Chat chat = GroupSettingsScreen.chat(thread);
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 1);

            InputFieldView subject = screen.get().findViewById(ResourceIds.chat_settings_subject);
            // The field starts from the subject the server created the group with.
            assertEquals("Plans", subject.getStringText());
            subject.setText("Launch");
            GroupSettingsScreen.close(screen);

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return "Launch".equals(thread.subject);
                }
            }));
            GroupSettingsScreen.call(server, bob, "changeSubject", Map.of("threadJid", thread.jid, "subject", "Launch day"));
            // The chat is looked up again by id on each check, so the test sees the cache's
            // current entry, not the object fetched at the start.
            assertTrue(LoggedInApp.await(() -> "Launch day".equals(DatabaseCache.getInstance().getChat(chat.getId()).getSubject())));
        }
    }
}
