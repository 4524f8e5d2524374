package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.messenger.components.CustomActionBar;
import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J22 and J63: a user with accounts at two companies taps the company in the main screen's action
 * bar, picks the other company's account in the accounts list, and the main screen switches to it
 * and lists that company's chats.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountJobTest {

    @Test
    public void picksOtherCompanyAccount() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User beta = server.addUser("alice@beta.example.org", "beta-secret", "Alice", "Able", "beta");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User dora = server.addUser("dora@beta.example.org", "dora-secret", "Dora", "Dale", "beta");
            synchronized (server.store) {
                alice.accounts.add(beta);
            }
            server.addThread(alice, "Acme plans", alice, bob);
            server.addThread(dora, "Beta plans", dora, beta);
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            assertTrue(LoggedInApp.await(() -> DatabaseCache.getInstance().getAllAccounts().size() == 2));
            CustomActionBar actionBar = main.findViewById(ResourceIds.action_bar);
            assertTrue("two accounts make the company tappable", LoggedInApp.await(() -> actionBar.companyLayout.isEnabled()));

            actionBar.companyLayout.performClick();
            Intent pick = RoutingScreens.nextScreen(main);
            assertEquals(AccountsActivity.class.getName(), pick.getComponent().getClassName());
            AccountsActivity accounts = (AccountsActivity) LoggedInApp.layOut(AppHost.open(pick, 1).get());
            ListView business = accounts.findViewById(ResourceIds.accounts_activity_business_list);
            int row = JobScreens.positionOf(business, "beta");
            assertTrue("the accounts list shows the other company", row >= 0);
            business.getAdapter().getView(row, null, business).performClick();
            assertTrue(accounts.isFinishing());

            ShadowActivity shadow = shadowOf(accounts);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            shadowOf(main).receiveResult(pick, shadow.getResultCode(), shadow.getResultIntent());
            AccountManager manager = AccountManager.getInstance(main);
            assertTrue(LoggedInApp.await(() -> beta.jid.equals(manager.getCurrentAccount().getJid())));
            assertTrue(LoggedInApp.await(() -> "beta".contentEquals(actionBar.companyNameText.getText())));
            ListView chats = ((MainView) main.findViewById(ResourceIds.main_view)).listView;
            assertTrue("the main screen lists the second company's chat", JobScreens.positionOf(chats, "Beta plans") >= 0);
            assertEquals("and not the first's", -1, JobScreens.positionOf(chats, "Acme plans"));
        }
    }
}
