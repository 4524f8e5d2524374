package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.Store;
import types.ChatMemberType;

/**
 * J27: the owner taps a member on the group's settings and, in the member's menu, makes the member
 * an admin, then a plain member again (the server and the app hold the member's type), then
 * chooses "remove from group" and confirms; the server no longer holds the member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberMenuJobTest {

    @Test
    public void ownerPromotesDemotesAndRemovesMember() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            GroupSettingsScreen.login(server);
            Chat chat = GroupSettingsScreen.chat(team);
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 2);

            long account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentAccount().getId();
            for (boolean admin : new boolean[] {true, false}) {
                pickFromMemberMenu(screen, bob.name(), screen.get().getString(admin ? R.string.promote_to_admin : R.string.demote_to_member));
                ChatMemberType type = admin ? ChatMemberType.ADMIN : ChatMemberType.MEMBER;
                assertTrue(LoggedInApp.await(() -> {
                    synchronized (server.store) {
                        return team.admins.contains(bob.jid) == admin;
                    }
                }));
                assertTrue("the app holds the member's new type", LoggedInApp.await(() -> {
                    UserInfo user = DatabaseCache.getInstance().getUserInfoByJid(account, bob.jid);
                    return user != null && type == DatabaseCache.getInstance().getChatMember(chat.getId(), user.getId()).getChatMemberType();
                }));
            }
            pickFromMemberMenu(screen, bob.name(), screen.get().getString(R.string.remove_from_group));
            GroupSettingsScreen.confirm();

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return !team.members.contains(bob.jid);
                }
            }));
        }
    }

    /**
     * Taps the member's row and picks action from its menu. The pages are made again as the members
     * change, so a row of the page before may still offer the member's old menu: it is tapped again.
     */
    private static void pickFromMemberMenu(ActivityController<ChatSettingsActivity> screen, String member, String action)
            throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
            ListView members = screen.get().findViewById(ResourceIds.chat_settings_members_list);
            MenuScreens.rowShowing(members, member).performClick();
            try {
                MenuScreens.pick(action);
                return;
            } catch (AssertionError oldMenu) {
                if (System.currentTimeMillis() > end) throw oldMenu;
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
    }
}
