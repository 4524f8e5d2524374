package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/**
 * J42: in a group that allows guests, the chat screen's menu item Guest access opens the panel
 * with the code guests dial in with; copy puts it on the clipboard, and reset, once confirmed, has the
 * server give the group a new code, which the panel then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestAccessJobTest {

    @Test
    public void panelShowsCopiesAndResetsTheCode() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            // This is set before the app logs in, so the group the app syncs already allows guests
            // when the menu is checked.
            team.settings.put("allowPrivate", true);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, "Team");
            // The code guests use is the group's sipId on the server; it is read before the reset
            // so the later waits can tell it changed.
            String code = team.sipId;
            assertNotNull(code);

            // The chat screen's menu offers guest access, which opens the panel.
            chat.actionBar.menuButton.performClick();
            assertTrue(chat.actionBar.mainMenu.guestAccessItem.isVisible());
            // The item is run through the menu itself, as a tap on it would.
            chat.actionBar.mainMenu.menu.performIdentifierAction(ResourceIds.main_menu_item_guest_access, 0);
            // The panel is a PopupWindow, taken as the latest one the application showed.
            PopupWindow panel = shadowOf(chat.getApplication()).getLatestPopupWindow();
            assertNotNull("the panel shows", panel);
            assertTrue(panel.isShowing());
            TextView text = panel.getContentView().findViewById(ResourceIds.guest_access_text);
            assertEquals(code, text.getText().toString());

            panel.getContentView().findViewById(ResourceIds.guest_access_copy_button).performClick();
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            panel.getContentView().findViewById(ResourceIds.guest_access_reset_button).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the reset asks to confirm", confirm);
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The server changes the code in the background, so both the new code and the panel's
            // update are polled for.
            assertTrue("the server gives the group a new code", BackgroundJobs.await(() -> !code.equals(team.sipId)));
            // This is the text view read before the reset, not a fresh lookup.
            assertTrue("the panel shows the new code", BackgroundJobs.await(() -> team.sipId.equals(text.getText().toString())));
        }
    }
}
