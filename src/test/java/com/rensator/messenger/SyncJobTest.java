/*
 * Works through AccountManager directly, with no screen open. It logs Alice in, starts the full
 * sync and polls the app's store with findChat through BackgroundJobs.await. The soft sync is
 * started only after connected turns false, meaning the first sync has ended.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J88: after the login, the full sync brings the server's chats into the app's store; once it has
 * ended, a later soft sync brings the chats that changed on the server meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    @Test
    public void syncBringsServerChats() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cole", "acme");
            // A thread that Bob owns, with Alice and Carol as members.
            Store.Chat thread = server.addThread(bob, "Release planning", alice, carol);
            // Creates an Alice–Carol conversation with no messages, which the app finds under
            // Carol's jid.
            server.store.conversationBetween(alice.jid, carol.jid);

            AccountManager accounts = AccountManager.getInstance(application);
            assertTrue(accounts.login("alice@example.org", "alice-secret"));
            // Going by the class comment, startSync(false) is the full sync after login and
            // startSync(true) below is the soft one.
            assertTrue(accounts.startSync(false));

            Account account = accounts.getLastUsedAccount();
            assertTrue("the thread and the conversation are stored", BackgroundJobs.await(() ->
                    accounts.findChat(account, thread.jid) != null && accounts.findChat(account, carol.jid) != null));
            assertEquals("Release planning", accounts.findChat(account, thread.jid).getSubject());
            // A one-to-one conversation takes the partner's name as its subject.
            assertEquals(carol.name(), accounts.findChat(account, carol.jid).getSubject());

            // This thread appears on the server only after the first chats have reached the store.
            Store.Chat review = server.addThread(carol, "Design review", alice);
            assertTrue("the first sync ends", BackgroundJobs.await(() -> !accounts.connected));
            assertTrue(accounts.startSync(true));
            assertTrue("the soft sync brings the new thread", BackgroundJobs.await(() -> accounts.findChat(account, review.jid) != null));
            assertEquals("Design review", accounts.findChat(account, review.jid).getSubject());
        }
    }
}
