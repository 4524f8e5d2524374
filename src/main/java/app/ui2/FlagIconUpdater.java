/*
 * Updates a chat row's flag icon while a flag change is sent by MessageActionRunnable. Unlike the
 * bookmark and priority updaters, the flag to draw is passed in rather than read from the chat.
 * Kind 0 draws the new flag and disables the icon. Any other kind draws the restored flag,
 * re-enables the icon and shows a failure toast. There is no success kind here; the success path
 * posts a DispatchRunnable instead.
 */
package app.ui2;

import android.widget.ImageView;

import app.chat.util2.ChatHelper;
import app.ui.DrawableIds;
import types.ChatFlag;
import com.rensator.android.library.ResourceIds;

public final class FlagIconUpdater implements Runnable {

    public final MessageActionRunnable parent;
    /**
     * The new flag for kind 0, and the previous flag for the failure phase.
     */
    public final ChatFlag flag;

    public final int kind;

    public FlagIconUpdater(MessageActionRunnable parent, ChatFlag flag, int kind) {
        super();
        this.kind = kind;

        this.parent = parent;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0: {
                ChatFlag chatFlag = ChatFlag.DONE;
                // DONE shows a check and FLAGGED a filled flag; every other value, NONE included,
                // shows the empty flag.
                if (this.flag == chatFlag) {
                    this.parent.itemView.flagIcon.setImageResource(DrawableIds.icon_check_enabled);
                } else {
                    if (this.flag == ChatFlag.FLAGGED) {
                        this.parent.itemView.flagIcon.setImageResource(DrawableIds.icon_flag_enabled);
                    } else {
                        this.parent.itemView.flagIcon.setImageResource(DrawableIds.icon_flag_disabled);
                    }
                }

                ImageView imgView = this.parent.itemView.flagIcon;
                imgView.setEnabled(false);
                return;
            }
            default: {
                // The flag change failed: show the restored flag and tell the user
                ChatFlag chatFlag3 = ChatFlag.NONE;
                // On failure NONE, FLAGGED and DONE map to their icons. Any other value keeps the
                // current image but still re-enables the icon and shows the toast.
                if (this.flag == chatFlag3) {
                    this.parent.itemView.flagIcon.setImageResource(DrawableIds.icon_flag_disabled);
                } else {
                    if (this.flag == ChatFlag.FLAGGED) {
                        this.parent.itemView.flagIcon.setImageResource(DrawableIds.icon_flag_enabled);
                    } else {
                        if (this.flag == ChatFlag.DONE) {
                            this.parent.itemView.flagIcon.setImageResource(DrawableIds.icon_check_enabled);
                        }
                    }
                }

                ImageView imgView2 = this.parent.itemView.flagIcon;
                imgView2.setEnabled(true);
                ChatHelper.showToast(this.parent.itemView.context, ResourceIds.flag_update_failed);
                return;
            }
        }
    }
}
