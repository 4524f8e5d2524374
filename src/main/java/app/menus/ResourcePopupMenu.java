package app.menus;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu on an anchor view, holding the items of a menu resource.
 */
public class ResourcePopupMenu extends PopupMenu {

    public ResourcePopupMenu(Context context, View anchor, int menuRes) {
        super(context, anchor);
        inflate(menuRes);
    }
}
