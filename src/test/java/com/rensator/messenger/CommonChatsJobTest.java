package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J64: on another user's profile the user chooses "common group chats"; the chats screen lists the
 * groups both are in, and not the others.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonChatsJobTest {

    @Test
    public void listsSharedGroups() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cook", "acme");
            server.addThread(alice, "Team", alice, bob);
            server.addThread(alice, "Plans", alice, carol);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            long account = AccountManager.getInstance(main).getCurrentAccount().getId();
            UserInfo[] user = new UserInfo[1];
            // The one-element array lets the lambda hand back the user it found, since a lambda
            // can only capture effectively final locals; the poll succeeds once the sync has
            // stored bob under this account id.
            assertTrue(LoggedInApp.await(() -> (user[0] = DatabaseCache.getInstance().getUserInfoByJid(account, bob.jid)) != null));
            main.openProfile(user[0], null);
            // The profile screen's intent, started by openProfile, is taken within 5000 ms and
            // launched, so the test holds the real screen and not just the intent.
            ProfileActivity profile = (ProfileActivity) LoggedInApp.layOut(AppHost.open(AppHost.nextStarted(main, 5000), 1).get());

            // The menu action is fired only after the screen has loaded its selected user.
            LoggedInApp.await(() -> profile.selected_user_info != null);
            // The menu item is triggered straight through the options menu, with no need for the
            // menu to be shown.
            profile.menu.options.performIdentifierAction(ResourceIds.profile_menu_common_group_chats, 0);
            Intent opened = AppHost.nextStarted(profile, 5000);
            assertNotNull(opened);
            assertEquals(ChatsActivity.class.getName(), opened.getComponent().getClassName());
            ChatsActivity chats = (ChatsActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
            ListView list = chats.findViewById(ResourceIds.chats_activity_list);
            // positionOf gives -1 when no row has the title; Team holds alice and bob, so it must
            // be listed, while Plans holds only alice and carol.
            assertTrue("the shared group is listed", JobScreens.positionOf(list, "Team") >= 0);
            assertEquals("the other group is not", -1, JobScreens.positionOf(list, "Plans"));
        }
    }
}
