package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J46: from the "New" hub's coworker row the user invites a person by e-mail and name; the server
 * creates the invited user as the user's coworker, and the confirmation screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    @Test
    public void invitesCoworkerByEmail() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            mainView.newButton.performClick();
            NewActivity hub = (NewActivity) AppHost.open(AppHost.nextStarted(main, 5000), 1).get();

            hub.coworkerLayout.performClick();
            Intent inviteIntent = AppHost.nextStarted(hub, 5000);
            assertEquals(InviteActivity.class.getName(), inviteIntent.getComponent().getClassName());
            InviteActivity invite = (InviteActivity) AppHost.open(inviteIntent, 1).get();
            // 1 is the invite type the coworker row is expected to set.
            assertEquals(1, invite.inviteType);

            invite.emailInput.editText.setText("carol@example.org");
            invite.firstNameInput.editText.setText("Carol");
            invite.lastNameInput.editText.setText("Cook");
            // Clearing the started-screen queue makes the nextStarted call after sending return
            // the confirmation, not a screen the invite screen started earlier.
            shadowOf(invite).clearNextStartedActivities();
            invite.sendButton.performClick();

            Intent success = AppHost.nextStarted(invite, 10000);
            assertNotNull("the confirmation opens", success);
            assertEquals(InviteSuccessActivity.class.getName(), success.getComponent().getClassName());
            // The confirmation must not finish as soon as it opens.
            assertFalse(AppHost.open(success, 1).get().isFinishing());

            Store.User carol = server.store.userByEmail("carol@example.org");
            assertNotNull("the server holds the invited user", carol);
            assertEquals("Carol", carol.firstName);
            assertEquals("Cook", carol.lastName);
            assertEquals(alice.companyId, carol.companyId);
            // invitedBy holding Alice's JID shows the server linked the new user to whoever sent
            // the invite.
            assertEquals(alice.jid, carol.invitedBy);
        }
    }
}
