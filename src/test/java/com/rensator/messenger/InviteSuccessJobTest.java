/*
 * Runs two invitations from one NewActivity hub through confirm. confirm opens the invite screen
 * from the coworker row, fills and sends the form, opens the confirmation and presses the given
 * button. It then hands each finishing screen's result back with receiveResult, first from the
 * confirmation to the invite screen, then from the invite screen to the hub. Answering "invite
 * another" must leave the hub open. Answering "close" must finish the hub with RESULT_OK.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import start.AppHost;

/**
 * J48: after an invitation is sent the confirmation shows; "invite another" leaves the user in the
 * "New" hub to invite the next person, and "close" ends the hub too.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteSuccessJobTest {

    @Test
    public void inviteAnotherStaysInHubAndCloseEndsIt() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ((MainView) main.findViewById(ResourceIds.main_view)).newButton.performClick();
            NewActivity hub = (NewActivity) AppHost.open(AppHost.nextStarted(main, 5000), 1).get();

            // The first round presses "invite another", so its result reaching the hub must not
            // end the hub.
            confirm(hub, "carol@example.org", ResourceIds.invite_success_another_button);
            assertFalse("the hub stays for the next invitation", hub.isFinishing());
            // A new e-mail address is used for the second round; only the e-mail differs, as the
            // names are the same each time.
            confirm(hub, "dave@example.org", ResourceIds.invite_success_close_button);
            assertTrue("close ends the hub as well", hub.isFinishing());
            // The hub's finish after "close" carries RESULT_OK back to the main screen.
            assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        }
    }

    /** Invites a coworker by email from the hub and answers the confirmation with button, each screen handing its result back. */
    private static void confirm(NewActivity hub, String email, int button) throws Exception {
        hub.coworkerLayout.performClick();
        Intent inviteIntent = AppHost.nextStarted(hub, 5000);
        InviteActivity invite = (InviteActivity) AppHost.open(inviteIntent, 1).get();
        invite.emailInput.editText.setText(email);
        invite.firstNameInput.editText.setText("Carol");
        invite.lastNameInput.editText.setText("Cook");
        // Clearing the queue lets the next nextStarted call return the confirmation intent.
        shadowOf(invite).clearNextStartedActivities();
        invite.sendButton.performClick();
        Intent successIntent = AppHost.nextStarted(invite, 10000);
        assertEquals(InviteSuccessActivity.class.getName(), successIntent.getComponent().getClassName());
        Activity success = AppHost.open(successIntent, 1).get();

        success.findViewById(button).performClick();
        // Both buttons end the confirmation; they differ only in the result it hands back.
        assertTrue(success.isFinishing());
        ShadowActivity done = shadowOf(success);
        // The confirmation's result code and intent reach the invite screen as the answer to
        // successIntent. This is what makes the invite screen finish.
        shadowOf(invite).receiveResult(successIntent, done.getResultCode(), done.getResultIntent());
        assertTrue(invite.isFinishing());
        // The hub gets the invite screen's result, and that result decides whether the hub stays
        // or closes.
        shadowOf(hub).receiveResult(inviteIntent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
    }
}
