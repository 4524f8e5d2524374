/*
 * Creates users in four companies on the server, links three of them to Alice's login, and then
 * walks through the account switch. The company area in the action bar starts AccountsActivity,
 * and tapping a row there finishes it with RESULT_OK. The test hands that result back to
 * MainActivity through Robolectric's receiveResult, because it opened AccountsActivity itself
 * rather than letting the main screen do so. Checks on the account cache, the current account and
 * the action bar poll with LoggedInApp.await.
 */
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
 * and lists that company's chats. An account she shares with a colleague is listed apart; one at an
 * inactive company is hidden.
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
            Store.User desk = server.addUser("desk@help.example.org", "desk-secret", "Help", "Desk", "help");
            Store.User gamma = server.addUser("alice@gamma.example.org", "gamma-secret", "Alice", "Able", "gamma");
            // The account links and the inactive flag are changed while holding the store's lock.
            synchronized (server.store) {
                alice.accounts.add(beta);
                // Both Alice and Bob link the desk account, which makes it the shared one.
                alice.accounts.add(desk);
                bob.accounts.add(desk);
                alice.accounts.add(gamma);
                server.store.companyOf("gamma").active = false;
            }
            server.addThread(alice, "Acme plans", alice, bob);
            // This thread belongs to the beta company, with Dora and Alice's beta account as
            // members.
            server.addThread(dora, "Beta plans", dora, beta);
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            // Alice's own account plus beta, desk and gamma gives 4, so the inactive gamma account
            // still reaches the cache.
            assertTrue(LoggedInApp.await(() -> DatabaseCache.getInstance().getAllAccounts().size() == 4));
            CustomActionBar actionBar = main.findViewById(ResourceIds.action_bar);
            assertTrue("two accounts make the company tappable", LoggedInApp.await(() -> actionBar.companyLayout.isEnabled()));

            actionBar.companyLayout.performClick();
            Intent pick = RoutingScreens.nextScreen(main);
            assertEquals(AccountsActivity.class.getName(), pick.getComponent().getClassName());
            AccountsActivity accounts = (AccountsActivity) LoggedInApp.layOut(AppHost.open(pick, 1).get());
            ListView business = accounts.findViewById(ResourceIds.accounts_activity_business_list);
            // Rows are found by the company name they show, and -1 means no row shows it.
            int row = JobScreens.positionOf(business, "beta");
            assertTrue("the accounts list shows the other company", row >= 0);
            ListView shared = accounts.findViewById(ResourceIds.accounts_activity_shared_list);
            assertTrue("the account Alice shares with Bob is listed apart", JobScreens.positionOf(shared, "help") >= 0);
            // Gamma is linked and cached, yet it has no row in the business list.
            assertEquals("the inactive company's account is hidden", -1, JobScreens.positionOf(business, "gamma"));
            // The row view is built straight from the list's adapter and clicked.
            business.getAdapter().getView(row, null, business).performClick();
            assertTrue(accounts.isFinishing());

            ShadowActivity shadow = shadowOf(accounts);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            // The picker's result code and intent are delivered to the main screen as the answer
            // to the pick intent.
            shadowOf(main).receiveResult(pick, shadow.getResultCode(), shadow.getResultIntent());
            AccountManager manager = AccountManager.getInstance(main);
            // After the switch the current account is beta's jid, not Alice's first login.
            assertTrue(LoggedInApp.await(() -> beta.jid.equals(manager.getCurrentAccount().getJid())));
            assertTrue(LoggedInApp.await(() -> "beta".contentEquals(actionBar.companyNameText.getText())));
            ListView chats = ((MainView) main.findViewById(ResourceIds.main_view)).listView;
            assertTrue("the main screen lists the second company's chat", JobScreens.positionOf(chats, "Beta plans") >= 0);
            // The acme thread, which lists Alice's first account, must be gone from the list.
            assertEquals("and not the first's", -1, JobScreens.positionOf(chats, "Acme plans"));
        }
    }
}
