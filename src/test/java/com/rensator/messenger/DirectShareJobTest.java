package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.service.chooser.ChooserTarget;

import app.emoji.PreferenceStore;
import app.ui.StringResources;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.services.ShareTargetService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J83: the system's share sheet asks the app for direct-share targets; the chats the user shared
 * into most come first, each opening the share screen for its chat. With a PIN lock there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectShareJobTest {

    @Test
    public void chatsSharedIntoBecomeTargets() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            Store.Chat team = server.addThread(alice, "Team", bob);
            AccountManager accounts = AccountManager.getInstance(application);
            assertTrue(accounts.login("alice@example.org", "alice-secret"));
            assertTrue(accounts.startSync(false));
            Account account = accounts.getLastUsedAccount();
            assertTrue(BackgroundJobs.await(() ->
                    accounts.findChat(account, bob.jid) != null && accounts.findChat(account, team.jid) != null));

            // The usage counters, per chat and account, as shares into them left them.
            PreferenceStore preferences = PreferenceStore.getInstance(application);
            preferences.putInt(3, ".direct_share_chat_" + bob.jid + "_" + alice.jid);
            preferences.putInt(1, ".direct_share_chat_" + team.jid + "_" + alice.jid);

            ShareTargetService service = Robolectric.buildService(ShareTargetService.class).create().get();
            ComponentName shareScreen = new ComponentName(application, ShareActivity.class);
            List<ChooserTarget> targets = service.onGetChooserTargets(shareScreen, new IntentFilter("android.intent.action.SEND"));
            assertEquals(2, targets.size());
            String chatIdKey = application.getString(StringResources.key_chat_id);
            for (ChooserTarget target : targets) {
                boolean withBob = bob.name().equals(target.getTitle().toString());
                assertTrue(withBob || "Team".equals(target.getTitle().toString()));
                Chat chat = accounts.findChat(account, withBob ? bob.jid : team.jid);
                assertEquals(shareScreen, target.getComponentName());
                assertEquals(chat.getId(), target.getIntentExtras().getLong(chatIdKey));
                assertEquals(withBob ? 0.75f : 0.25f, target.getScore(), 0.001f);
            }

            preferences.putBoolean(".use_pin", true);
            assertTrue("no targets behind a PIN lock", service.onGetChooserTargets(shareScreen, new IntentFilter()).isEmpty());
        }
    }
}
