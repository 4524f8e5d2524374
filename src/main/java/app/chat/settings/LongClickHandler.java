/*
 * Handles long clicks for three kinds of target, chosen by `kind`. Kind 0 opens the emoji popup
 * menu, using the EmojiPageAdapter target's activity. Kind 1 opens the host activity's context
 * menu. Any other kind treats the target as an AttachmentView and shows its context menu.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.menus.ResourcePopupMenu;
import app.ui.MenuResources;
import app.ui2.AttachmentView;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The target is cast according to `kind`, so it must be of the type that the chosen case
        // expects.
        switch (kind) {
            case 0:
                EmojiPageAdapter adapter = (EmojiPageAdapter) target;
                Activity activity = adapter.activity;
                ResourcePopupMenu popupMenu = new ResourcePopupMenu(activity, view, MenuResources.emoji_menu);
                popupMenu.setOnMenuItemClickListener(new EmojiRemoveMenuListener(this, view));
                popupMenu.show();
                return true;
            case 1:
                ContextMenuHost host = (ContextMenuHost) target;
                Context context = host.context;
                // A context menu opens only when the host's context is an Activity; otherwise the
                // click is reported as not handled.
                if (context instanceof Activity) {
                    ((Activity) context).openContextMenu(view);
                    return true;
                }
                return false;
            default:
                ((AttachmentView) target).showContextMenu();
                return true;
        }
    }
}
