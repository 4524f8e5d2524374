/*
 * Checks that tapping a group member on the group settings screen and picking the profile item
 * opens that member's profile. Bob and Alice of one company share a thread. After login, Bob's row
 * in the settings list is tapped, and the started intent is opened as the profile screen. Its name
 * and job texts are then awaited, and each visible item of its popup menu must report itself
 * handled.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ResourceIds;

import com.rensator.android.library.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J77 and J62: a member of a group taps another member on the group's settings and chooses
 * "profile"; the profile screen opens and shows that member, with the job and company; each item
 * of its menu does its work.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileJobTest {

    @Test
    public void memberMenuOpensProfile() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            // Set before login, so the profile read later carries this job beside the company acme
            // given to addUser.
            bob.jobTitle = "Engineer";
            Store.Chat team = server.addThread(bob, "Team", bob, alice);
            GroupSettingsScreen.login(server);
            Chat chat = GroupSettingsScreen.chat(team);
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 2);

            ListView members = screen.get().findViewById(ResourceIds.chat_settings_members_list);
            // rowShowing lays the list out at phone size and waits for Bob's row. A plain tap
            // opens the dialog, and pick chooses the item by its title, failing if it is absent.
            MenuScreens.rowShowing(members, bob.name()).performClick();
            MenuScreens.pick(screen.get().getString(R.string.profile));

            Intent opened = AppHost.nextStarted(screen.get(), 5000);
            assertNotNull(opened);
            assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
            ProfileActivity profile = (ProfileActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
            TextView name = profile.findViewById(ResourceIds.profile_name_text);
            // Awaited, since the name may be filled in after the screen opens.
            assertTrue("the profile shows the member", LoggedInApp.await(() -> bob.name().equals(name.getText().toString())));
            String function = ((TextView) profile.findViewById(ResourceIds.profile_function_text)).getText().toString();
            assertTrue("the profile shows job and company: " + function, function.contains("Engineer") && function.contains("acme"));

            profile.findViewById(ResourceIds.profile_menu_button).performClick();
            // The popup the menu button's click just showed.
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    // Hidden items are skipped. performIdentifierAction returns false for an item
                    // nothing handles, which fails the test with that item's title.
                    assertTrue(menu.getItem(i).getTitle() + " is handled", menu.performIdentifierAction(menu.getItem(i).getItemId(), 0));
                }
            }
        }
    }
}
