/*
 * Updates a chat row's star icon in three phases while a bookmark change is sent, running on the
 * handler that MessageActionRunnable posts to. Kind 0 draws the new bookmark state and disables
 * the icon. Kind 1 re-enables it after the server accepted the change. Any other kind redraws from
 * the restored state, re-enables the icon and shows a failure toast. The state is read from the
 * shared chat object when run() executes, so the poster must set or restore it before posting.
 */
package app.ui2;

import android.widget.ImageView;

import app.chat.util2.ChatHelper;
import app.ui.DrawableIds;
import com.rensator.android.library.ResourceIds;

public final class BookmarkIconUpdater implements Runnable {

    public final MessageActionRunnable parent;
    /**
     * Phase selector: 0 optimistic, 1 success, and anything else (posted as 2) failure.
     */
    public final int kind;

    public BookmarkIconUpdater(MessageActionRunnable parent, int kind) {
        this.kind = kind;
        this.parent = parent;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                if (this.parent.itemView.chat.isBookmarked()) {
                    this.parent.itemView.starIcon.setImageResource(DrawableIds.icon_star_enabled);
                } else {
                    this.parent.itemView.starIcon.setImageResource(DrawableIds.icon_star_disabled);
                }
                ImageView imgView = this.parent.itemView.starIcon;
                // The icon stays disabled until the success or failure phase runs, so no second
                // toggle can start while a request is pending.
                imgView.setEnabled(false);
                return;
            }
            case 1: {
                ImageView imgView2 = this.parent.itemView.starIcon;
                imgView2.setEnabled(true);
                return;
            }
            default: {
                // The bookmark change failed: show the restored state and tell the user
                if (this.parent.itemView.chat.isBookmarked()) {
                    this.parent.itemView.starIcon.setImageResource(DrawableIds.icon_star_enabled);
                } else {
                    this.parent.itemView.starIcon.setImageResource(DrawableIds.icon_star_disabled);
                }
                ImageView imgView3 = this.parent.itemView.starIcon;
                imgView3.setEnabled(true);
                ChatHelper.showToast(this.parent.itemView.context, ResourceIds.bookmark_update_failed);
                return;
            }
        }
    }
}
