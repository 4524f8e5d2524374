package com.rensator.messenger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.store.DatabaseCache;

import com.rensator.android.library.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J6: the server lists fewer accounts than the app keeps, so the next sync clears the cache; the
 * screen open over the main screen closes and the main screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheJobTest {

    @Test
    public void droppedAccountClosesOtherScreens() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User beta = server.addUser("alice@beta.example.org", "beta-secret", "Alice", "Able", "beta");
            synchronized (server.store) {
                alice.accounts.add(beta);
            }
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            assertTrue(LoggedInApp.await(() -> DatabaseCache.getInstance().getAllAccounts().size() == 2));
            SettingsActivity settings = LoggedInApp.open(SettingsActivity.class);

            synchronized (server.store) {
                alice.accounts.remove(beta);
            }
            // The next sync, as the app's sync worker runs it.
            new Thread(() -> AccountManager.getInstance(main).startSync(true)).start();
            assertTrue("the settings screen closes", LoggedInApp.await(settings::isFinishing));
            assertFalse(main.isFinishing());
        }
    }
}
