package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInServer;

/** J23: the main screen's overflow menu shows the chat list's items, and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobTest {

    @Test
    public void listItemsOpenTheirScreens() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            LoggedInApp.login(server);
            MainActivity main = LoggedInApp.main;
            int[] items = {ResourceIds.main_menu_item_new_chat, ResourceIds.main_menu_item_edit_profile,
                    ResourceIds.main_menu_item_settings, ResourceIds.main_menu_item_about};
            Class<?>[] screens = {NewActivity.class, EditProfileActivity.class, SettingsActivity.class, AboutActivity.class};
            for (int i = 0; i < items.length; i++) {
                main.findViewById(ResourceIds.custom_action_bar_menu_button).performClick();
                Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
                assertTrue(menu.findItem(items[i]).isVisible());
                assertFalse("no chat is open", menu.findItem(ResourceIds.main_menu_item_chat_settings).isVisible());
                assertTrue(menu.performIdentifierAction(items[i], 0));
                Intent next = RoutingScreens.nextScreen(main);
                assertNotNull(next);
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }
}
