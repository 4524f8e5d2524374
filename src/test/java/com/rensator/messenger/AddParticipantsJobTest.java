package com.rensator.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J50: the participant picker lists the user's coworkers from the server; the user ticks one and
 * chooses, and the picker hands the ticked user back.
 */
@RunWith(RobolectricTestRunner.class)
public class AddParticipantsJobTest {

    @Test
    public void ticksCoworkerAndHandsHimBack() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            // Alice exists only to log in; Bob shares her "acme" value, so he is the row the
            // picker is expected to list.
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");

            Intent pick = new Intent(main, AddParticipantsActivity.class);
            pick.putExtra(main.getString(R.string.key_user_source_type), 0);
            // The cast holds because the intent names AddParticipantsActivity; the list is read
            // only after layOut has run on the opened screen.
            AddParticipantsActivity picker = (AddParticipantsActivity) LoggedInApp.layOut(AppHost.open(pick, 1).get());
            // A negative position means no row of the list shows Bob's name, which fails the next
            // assertion.
            int row = JobScreens.positionOf(picker.listView, bob.name());
            assertTrue("the picker lists the coworker", row >= 0);
            // getView with a null convertView builds a fresh row for Bob's position, and clicking
            // it ticks him; this must come before the choose button, or nothing is handed back.
            picker.listView.getAdapter().getView(row, null, picker.listView).performClick();
            picker.findViewById(ResourceIds.add_participants_choose_button).performClick();

            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // The expected id is the one the account manager holds for Bob's jid under the
            // logged-in account, not the server store's; a one-element array also proves no one
            // else was ticked.
            UserInfo chosen = AccountManager.getInstance(main).findUserInfo(
                    AccountManager.getInstance(main).getCurrentAccount(), bob.jid);
            assertArrayEquals(new long[] {chosen.getId()}, shadowOf(picker).getResultIntent()
                    .getLongArrayExtra(main.getString(R.string.key_selected_users)));
        }
    }
}
