package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J31: the user blocks a contact (of another company) from the conversation's settings and
 * confirms; the server then hides the conversation for the user and keeps the block, so the
 * contact stays blocked through the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockContactJobTest {

    @Test
    public void blockedContactIsHidden() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            // Dave's company differs from Alice's, so the block is across companies.
            Store.User dave = server.addUser("dave@example.com", "dave-secret", "Dave", "Dunn", "globex");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, dave.jid);
            // A message from Dave gives the conversation content on the server before the app logs
            // in.
            server.store.addMessage(conversation, dave.jid, null, "Hello");
            GroupSettingsScreen.login(server);
            // The app keeps a conversation under the other user's jid.
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            long account = accounts.getCurrentAccount().getId();
            // A one-element array lets the lambda hand out the chat it found, since a lambda
            // cannot assign the local itself; await keeps retrying until the cache returns
            // non-null.
            Chat[] found = new Chat[1];
            assertTrue(LoggedInApp.await(() -> (found[0] = DatabaseCache.getInstance().getChatByJid(account, dave.jid)) != null));
            Chat chat = found[0];
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 1);

            screen.get().findViewById(ResourceIds.chat_settings_block_contact_layout).performClick();
            GroupSettingsScreen.confirm();
            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    // Boolean.TRUE.equals treats an unset flag, a null, as not hidden.
                    return Boolean.TRUE.equals(conversation.flagsOf(alice.jid).get("hidden"));
                }
            }));

            // connected turning false marks the end of the sync the login began, so the next sync
            // is only asked for after that one has finished.
            assertTrue("the login's sync ends", LoggedInApp.await(() -> !accounts.connected));
            assertTrue(accounts.startSync(true));
            assertTrue("the next sync ends", LoggedInApp.await(() -> !accounts.connected));
            synchronized (server.store) {
                assertTrue("the server keeps the block", alice.blocked.contains(dave.jid));
            }
            assertTrue("the contact stays blocked", DatabaseCache.getInstance().getUserInfoByJid(account, dave.jid).isBlocked());
            assertTrue("and the conversation hidden", DatabaseCache.getInstance().getChatByJid(account, dave.jid).isHidden());
        }
    }
}
