package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.ui.ResourceIds;

import com.rensator.android.library.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;

/**
 * J27: the owner taps a member on the group's settings, chooses "remove from group" in the
 * member's menu and confirms; the server no longer holds the member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberMenuJobTest {

    @Test
    public void ownerRemovesMember() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            GroupSettingsScreen.login(server);
            Chat chat = GroupSettingsScreen.chat(team);
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 2);

            ListView members = screen.get().findViewById(ResourceIds.chat_settings_members_list);
            MenuScreens.rowShowing(members, bob.name()).performClick();
            MenuScreens.pick(screen.get().getString(R.string.remove_from_group));
            GroupSettingsScreen.confirm();

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return !team.members.contains(bob.jid);
                }
            }));
        }
    }
}
