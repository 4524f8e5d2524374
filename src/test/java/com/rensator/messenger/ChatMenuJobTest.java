package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J24: a long press on a chat of the main list shows the chat's options; the user flags the chat
 * there and the server holds the flag. A long press on a chat found by the search opens its menu,
 * whose bookmark, flag and importance items change what they name on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuJobTest {

    @Test
    public void longPressedChatIsFlagged() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(alice, "Team", bob);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            ListView list = mainView.listView;
            int position = JobScreens.positionOf(list, "Team");
            assertTrue(position >= 0);
            // The long press as the list hands it on.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                    position, list.getItemIdAtPosition(position));

            assertNotNull("the chat's options show", main.pickerPopup);
            assertEquals(team.jid, main.pickerPopup.chat.getJid());
            main.pickerPopup.itemView.flagIcon.performClick();
            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return "flagged".equalsIgnoreCase(String.valueOf(team.flagsOf(alice.jid).get("flag")));
                }
            }));

            // The menu of the chat as the search finds it: bookmark, flag (flagged, then done), importance.
            main.findViewById(ResourceIds.zoom_image).performClick();
            mainView.searchField.setText("Team");

            int[] items = {com.rensator.android.library.ResourceIds.chat_menu_main_action,
                    com.rensator.android.library.ResourceIds.chat_menu_extra_action,
                    com.rensator.android.library.ResourceIds.chat_menu_mark_important};
            String[] flags = {"bookmarked", "flag", "important"};
            Object[] values = {true, "done", true};
            for (int i = 0; i < items.length; i++) {
                MenuScreens.rowShowing(mainView.listView, "Team").performLongClick();
                MenuScreens.pick(main.getString(items[i]));
                String flag = flags[i];
                Object value = values[i];
                assertTrue(flag + " reaches the server", LoggedInApp.await(() -> {
                    synchronized (server.store) {
                        return String.valueOf(value).equalsIgnoreCase(String.valueOf(team.flagsOf(alice.jid).get(flag)));
                    }
                }));
            }
        }
    }
}
