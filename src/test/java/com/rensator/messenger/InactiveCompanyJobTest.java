package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J16 and J20 for an account whose company the server lists as inactive: the app stops the account,
 * so the main screen brings none of its chats and its status button opens no popup.
 */
@RunWith(RobolectricTestRunner.class)
public class InactiveCompanyJobTest {

    @Test
    public void inactiveCompanyStopsTheAccount() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addThread(bob, "Acme plans", alice);
            synchronized (server.store) {
                server.store.companyOf("acme").active = false;
            }
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            assertEquals("its chats are not brought", -1, JobScreens.positionOf(mainView.listView, "Acme plans"));
            assertTrue("the sync ends", LoggedInApp.await(() -> !main.getCustomActionBar().syncing));

            main.getCustomActionBar().statusButton.performClick();
            assertNull("its status opens no popup", mainView.loaderA);
        }
    }
}
