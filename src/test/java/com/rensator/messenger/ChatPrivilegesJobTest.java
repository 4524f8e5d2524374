/*
 * Alice, owner of Plans, opens its settings, flips the allow private toggle and closes the screen;
 * the test waits until the server's settings hold the opposite of the toggle's earlier state, then
 * checks that allowContacts reads true.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.OptionToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;

/** J71: the owner switches whether private members may join on the group's privileges and leaves; the server holds the settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatPrivilegesJobTest {

    @Test
    public void changedSettingReachesServer() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.Chat thread = server.addThread(alice, "Plans", alice, bob);
            GroupSettingsScreen.login(server);
            Chat chat = GroupSettingsScreen.chat(thread);
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 1);

            OptionToggle allowPrivate = screen.get().findViewById(ResourceIds.chat_settings_allow_private_option);
            assertTrue("the privileges are offered to the owner", allowPrivate.isShown());
            // The starting state is read before the click, so the check holds whichever way the
            // group was created.
            boolean was = allowPrivate.toggleButton.on;
            allowPrivate.performClick();
            // The server check comes after closing, as the change is expected to reach the server
            // once the owner leaves.
            GroupSettingsScreen.close(screen);

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return Boolean.valueOf(!was).equals(thread.settings.get("allowPrivate"));
                }
            }));
            synchronized (server.store) {
                // A setting the test never touched must still read true once the save has landed.
                assertEquals(Boolean.TRUE, thread.settings.get("allowContacts"));
            }
        }
    }
}
