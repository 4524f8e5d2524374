/*
 * Updates a chat row's priority icon in three phases while an importance change is sent, running
 * on the handler MessageActionRunnable posts to. Kind 0 draws the new state and disables the icon,
 * and kind 1 re-enables it after success. Any other kind redraws from the restored state,
 * re-enables the icon and shows a failure toast. Importance is read from the shared chat object
 * when run() executes, so it must be set or rolled back before posting.
 */
package app.ui2;

import android.widget.ImageView;

import app.chat.util2.ChatHelper;
import app.ui.DrawableIds;
import com.rensator.android.library.ResourceIds;

public final class PriorityIconUpdater implements Runnable {

    public final MessageActionRunnable parent;
    public final int kind;

    public PriorityIconUpdater(MessageActionRunnable parent, int kind) {
        super();
        this.kind = kind;
        this.parent = parent;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0: {
                if (this.parent.itemView.chat.isImportant()) {
                    this.parent.itemView.priorityIcon.setImageResource(DrawableIds.icon_prio_enabled);
                } else {
                    this.parent.itemView.priorityIcon.setImageResource(DrawableIds.icon_prio_disabled);
                }
                ImageView imgView = this.parent.itemView.priorityIcon;
                // The icon stays disabled until kind 1 or the failure phase runs, so no second
                // toggle starts mid-request.
                imgView.setEnabled(false);
                return;
            }
            case 1: {
                ImageView imgView2 = this.parent.itemView.priorityIcon;
                imgView2.setEnabled(true);
                return;
            }
            default: {
                // The priority change failed: show the restored state and tell the user
                if (this.parent.itemView.chat.isImportant()) {
                    this.parent.itemView.priorityIcon.setImageResource(DrawableIds.icon_prio_enabled);
                } else {
                    this.parent.itemView.priorityIcon.setImageResource(DrawableIds.icon_prio_disabled);
                }
                ImageView imgView3 = this.parent.itemView.priorityIcon;
                imgView3.setEnabled(true);
                // Failure is the only phase that shows a toast; success only re-enables the icon.
                ChatHelper.showToast(this.parent.itemView.context, ResourceIds.priority_update_failed);
                return;
            }
        }
    }
}
