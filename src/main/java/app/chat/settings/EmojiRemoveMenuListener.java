/*
 * Handles the remove item of an emoji's popup menu. When the long-pressed view is an EmojiView,
 * its unicode is passed to the callback of the owner's EmojiPageAdapter and dropped from that
 * adapter's emoji list if one exists, and then the adapter is refreshed.
 */
package app.chat.settings;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.ui.ResourceIds;

import app.ui2.EmojiView;

public final class EmojiRemoveMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final View view;
    public final LongClickHandler owner;

    public EmojiRemoveMenuListener(LongClickHandler longClickHandler, View view) {
        this.owner = longClickHandler;
        this.view = view;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Other items return false so other handlers can process them. The remove item reports
        // true even when nothing was removed.
        if (menuItem.getItemId() != ResourceIds.emoji_menu_item_remove) {
            return false;
        }
        View view = this.view;
        if (view instanceof EmojiView) {
            LongClickHandler owner = this.owner;
            // Without a callback, nothing is removed or refreshed.
            if (((EmojiPageAdapter) owner.target).callback != null) {
                String unicode = ((EmojiView) view).getUnicode();
                ((EmojiPageAdapter) owner.target).callback.removeEmoji(unicode);
                if (((EmojiPageAdapter) owner.target).emojis != null) {
                    ((EmojiPageAdapter) owner.target).emojis.remove(unicode);
                }
                ((EmojiPageAdapter) owner.target).notifyDataSetChanged();
            }
        }
        return true;
    }
}
