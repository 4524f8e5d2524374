/*
 * Logs in and checks the main screen's overflow menu: for each of four chat-list items it reopens
 * the popup, invokes the item and compares the started screen with the expected class. It then
 * opens the chat titled Team and does the same for four chat items. For those that start the chat
 * settings screen, it also checks the selected-tab extra. Finally it opens the last intent started
 * and checks that the pager shows the attachments list under the Files tab.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import app.ui.ResourceIds;
import app.ui.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J23: the main screen's overflow menu shows the chat list's items, and each opens its screen; in a
 * chat it shows the chat's items: the call, the chat settings at the members, general and files
 * tabs, and the chat's options.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobTest {

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addThread(alice, "Team", bob);
            // Set up before login, so the app runs on a device as CallScreens prepares it for the
            // call item.
            CallScreens.phoneWithCamera();
            MainActivity main = (MainActivity) LoggedInApp.layOut(JobScreens.loggedInMain(server, "alice@example.org", "alice-secret"));
            // Parallel to screens: index i pairs a menu item with the screen it must start.
            int[] items = {ResourceIds.main_menu_item_new_chat, ResourceIds.main_menu_item_edit_profile,
                    ResourceIds.main_menu_item_settings, ResourceIds.main_menu_item_about};
            Class<?>[] screens = {NewActivity.class, EditProfileActivity.class, SettingsActivity.class, AboutActivity.class};
            for (int i = 0; i < items.length; i++) {
                // The popup is opened afresh each round and the latest one read, so each item is
                // invoked on a current menu.
                main.findViewById(ResourceIds.custom_action_bar_menu_button).performClick();
                Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
                assertTrue(menu.findItem(items[i]).isVisible());
                // The chat settings item stays hidden while no chat is open.
                assertFalse("no chat is open", menu.findItem(ResourceIds.main_menu_item_chat_settings).isVisible());
                assertTrue(menu.performIdentifierAction(items[i], 0));
                Intent next = RoutingScreens.nextScreen(main);
                assertNotNull(next);
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }

            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, "Team");
            int[] chatItems = {ResourceIds.main_menu_item_video_call, ResourceIds.main_menu_item_chat_members,
                    ResourceIds.main_menu_item_chat_settings, ResourceIds.main_menu_item_chat_attachments};
            Class<?>[] chatScreens = {CallActivity.class, ChatSettingsActivity.class, ChatSettingsActivity.class, ChatSettingsActivity.class};
            // Parallel to chatItems: -1 marks the call item, whose intent has no tab to check;
            // members go to 1, general settings to 0 and files to 2.
            int[] tabs = {-1, 1, 0, 2};
            // Declared outside the loop so that afterwards it holds the attachments item's intent,
            // which is opened below.
            Intent next = null;
            for (int i = 0; i < chatItems.length; i++) {
                chatScreen.findViewById(ResourceIds.custom_action_bar_menu_button).performClick();
                Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
                assertTrue(menu.findItem(chatItems[i]).isVisible());
                assertTrue(menu.performIdentifierAction(chatItems[i], 0));
                next = AppHost.nextStarted(chatScreen, 5000);
                assertNotNull(next);
                assertEquals(chatScreens[i].getName(), next.getComponent().getClassName());
                if (tabs[i] >= 0) {
                    // The default of -1 makes a missing extra fail instead of passing as tab 0.
                    assertEquals(tabs[i], next.getIntExtra(chatScreen.getString(StringResources.key_selected_view), -1));
                }
            }
            // The attachments item opens the files tab, labelled for the files its page lists.
            ChatSettingsActivity settings = (ChatSettingsActivity) LoggedInApp.layOut(AppHost.open(next, 1).get());
            // The tab index comes from the pager's current item, so the page and its label are
            // checked at the same position.
            int shown = settings.viewPager.getCurrentItem();
            assertNotNull(settings.pagerAdapter.pageViews[shown].findViewById(ResourceIds.chat_settings_attachments_list));
            assertEquals("Files", settings.tabs[shown].getText().toString());
        }
    }
}
