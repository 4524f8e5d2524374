/*
 * Checks that subscribing from the edit profile screen's newsletter row sets the newsletter flag
 * on Alice's record in the server's store.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/** J59: on Edit profile the user taps the newsletter row and subscribes; the server then holds the subscription. */
@RunWith(RobolectricTestRunner.class)
public class NewsletterJobTest {

    @Test
    public void subscriptionReachesServer() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = LoggedInApp.login(server);
            EditProfileActivity screen = LoggedInApp.open(EditProfileActivity.class);
            screen.findViewById(ResourceIds.edit_profile_account_newsletter_button).performClick();
            // The row's click shows a question dialog, and its positive button subscribes.
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(question.isShowing());
            question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            assertTrue(LoggedInApp.await(() -> {
                // Polled under the store's lock until the server has recorded the subscription.
                synchronized (server.store) {
                    return alice.newsletter;
                }
            }));
        }
    }
}
