package app.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.emoji.ChatCallState;

/**
 * The profile screen's overflow menu: a popup menu on the menu button, holding the items the
 * screen shows or hides before each show.
 */
public final class OverflowMenu extends PopupMenu {
    public final Menu options;
    public ChatCallState callState;
    public MenuItem commonGroupChatsItem;
    public MenuItem chatItem;
    public MenuItem verifyItem;

    public OverflowMenu(Context context, View anchor, int menuRes) {
        super(context, anchor);
        inflate(menuRes);
        this.options = getMenu();
    }
}
