package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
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
 * J16: the main screen's left-pane buttons choose what the chat list shows: the groups button
 * only group chats, the all-chats button every chat again; each entry of the sort spinner orders
 * it as it says; each entry of the filter spinner shows the chats it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {

    @Test
    public void paneButtonsAndSortSpinnerShapeTheChatList() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat alpha = server.addThread(alice, "Alpha", bob);
            Store.Chat zeta = server.addThread(alice, "Zeta", bob);
            alpha.flagsOf(alice.jid).put("flag", "flagged");
            zeta.flagsOf(alice.jid).put("important", true);
            server.store.addMessage(zeta, bob.jid, null, "latest");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            ListView list = mainView.listView;
            assertTrue(JobScreens.positionOf(list, "Alpha") >= 0);
            assertTrue(JobScreens.positionOf(list, bob.name()) >= 0);

            main.findViewById(ResourceIds.main_groups_button).performClick();
            assertTrue("the groups pane shows the group", JobScreens.positionOf(list, "Alpha") >= 0);
            assertEquals("the groups pane hides the one-to-one chat", -1, JobScreens.positionOf(list, bob.name()));

            main.findViewById(ResourceIds.main_all_chats_button).performClick();
            assertTrue("all chats again", JobScreens.positionOf(list, bob.name()) >= 0);

            // Each entry as the sort spinner offers it, and whether it puts Alpha, the older chat, first.
            int[] entries = {R.string.chat_sort_order_recently_oldest, R.string.chat_sort_order_name_z_a,
                    R.string.sort_name_ascending, R.string.sort_date_descending};
            boolean[] alphaFirst = {true, false, true, false};
            for (int i = 0; i < entries.length; i++) {
                int position = mainView.chatSortAdapter.getPosition(main.getString(entries[i]));
                assertTrue("the spinner offers " + main.getString(entries[i]), position >= 0);
                mainView.chatSortSpinner.setSelection(position);
                LoggedInApp.layOut(main);
                assertEquals(main.getString(entries[i]), alphaFirst[i],
                        JobScreens.positionOf(list, "Alpha") < JobScreens.positionOf(list, "Zeta"));
            }

            // Each filter as the spinner labels it, and the group it keeps of Alpha (flagged) and Zeta (important).
            String[] filters = {"Flagged", "Important"};
            String[][] kept = {{"Alpha", "Zeta"}, {"Zeta", "Alpha"}};
            for (int i = 0; i < filters.length; i++) {
                int position = -1;
                for (int j = 0; j < mainView.chatFilterSpinner.getCount(); j++) {
                    if (filters[i].equals(mainView.chatFilterSpinner.getItemAtPosition(j))) position = j;
                }
                assertTrue("the filter spinner offers " + filters[i], position >= 0);
                mainView.chatFilterSpinner.setSelection(position);
                LoggedInApp.layOut(main);
                assertTrue(filters[i] + " shows " + kept[i][0], JobScreens.positionOf(list, kept[i][0]) >= 0);
                assertEquals(filters[i] + " hides " + kept[i][1], -1, JobScreens.positionOf(list, kept[i][1]));
            }
        }
    }
}
