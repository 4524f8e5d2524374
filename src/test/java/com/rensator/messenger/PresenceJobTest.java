package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.picker.PickerPopup;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.components.StatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import types.PresenceStatus;

/** J20: the user picks "busy" in the status popup of the main screen; the server then holds that status. */
@RunWith(RobolectricTestRunner.class)
public class PresenceJobTest {

    @Test
    public void pickedStatusReachesServer() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = LoggedInApp.login(server);
            MainActivity main = LoggedInApp.main;
            AccountManager accounts = AccountManager.getInstance(main);
            Account account = accounts.getLastUsedAccount();
            // getXmppConnection is called with false on every poll, and the loop ends only once it
            // returns a connection whose state field is 1.
            assertTrue(LoggedInApp.await(() -> {
                XmppManager xmpp = accounts.getXmppConnection(account, false);
                return xmpp != null && xmpp.state == 1;
            }));

            main.getCustomActionBar().statusButton.performClick();
            // PickerPopup.listLayout is read as a static field, so it must be filled by the status
            // button click just before.
            rowOf((ViewGroup) PickerPopup.listLayout, PresenceStatus.BUSY).performClick();

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    // The BUSY choice is expected on the server as the status string "dnd".
                    return "dnd".equals(alice.status);
                }
            }));
        }
    }

    /** The popup row showing status. */
    private static View rowOf(ViewGroup group, PresenceStatus status) {
        // Returns the group whose direct child is the StatusView for the status, not the
        // StatusView itself. It searches nested groups depth first and returns null when nothing
        // matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof StatusView && ((StatusView) child).statusType == status) return group;
            if (child instanceof ViewGroup) {
                View row = rowOf((ViewGroup) child, status);
                if (row != null) return row;
            }
        }
        return null;
    }
}
