/*
 * Alice is a member of Bob's group "Team" and the owner of her own group "Plans". On Team's
 * settings screen she taps leave and confirms. The test waits until the server's member list no
 * longer holds her and the screen finishes. On Plans' settings screen she taps close and confirms.
 * The test waits until the server marks the group closed, then checks that the toast names it.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import com.rensator.android.library.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/**
 * J74: a member leaves a group from its settings screen, and the owner closes another; after each
 * confirmation the server holds the change and the screen closes; closing says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveChatJobTest {

    @Test
    public void memberLeavesAndOwnerCloses() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.Chat team = server.addThread(bob, "Team", bob, alice);
            Store.Chat plans = server.addThread(alice, "Plans", alice, bob);
            GroupSettingsScreen.login(server);
            Chat teamChat = GroupSettingsScreen.chat(team);
            Chat plansChat = GroupSettingsScreen.chat(plans);

            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(teamChat, 1);
            screen.get().findViewById(ResourceIds.chat_settings_leave_layout).performClick();
            GroupSettingsScreen.confirm();
            assertTrue(LoggedInApp.await(() -> {
                // The member list is read under the store's lock, the same lock the other tests
                // hold while reading the server's state.
                synchronized (server.store) {
                    return !team.members.contains(alice.jid);
                }
            }));
            assertTrue(LoggedInApp.await(() -> screen.get().isFinishing()));

            ActivityController<ChatSettingsActivity> owned = GroupSettingsScreen.open(plansChat, 1);
            // Clearing earlier toasts makes LoginScreen.toast return the one from closing, not one
            // left over from leaving Team.
            ShadowToast.reset();
            owned.get().findViewById(ResourceIds.chat_settings_close_layout).performClick();
            GroupSettingsScreen.confirm();
            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return plans.closed;
                }
            }));
            // The expected toast is a literal English text that quotes the group's name.
            assertEquals("Chat closed: \"Plans\"", LoginScreen.toast());
        }
    }
}
