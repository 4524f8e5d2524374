/*
 * Builds the chat options panel. It takes the first child of the progress_panel layout as the
 * panel, recolours it and centres it at maxWidth. It then adds a ChatListItemView of the chat,
 * with its option buttons showing, at the height of a main list item.
 */
package app.clicks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rensator.android.library.model.Chat;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui2.ChatListItemView;

/**
 * The chat options of the open chat: its row with the bookmark, flag and importance buttons,
 * on a panel over a shade. Tapping the shade closes it.
 */
public final class ChatPopup extends BasePopup {

    public final Chat chat;
    public final ChatListItemView itemView;

    public ChatPopup(Activity activity, View anchor, Chat chat) {
        super(activity, anchor, true, LayoutResources.progress_panel);
        this.chat = chat;

        // Expects the layout root and its first child to both be ViewGroups; otherwise the casts
        // throw ClassCastException.
        final ViewGroup panel = (ViewGroup) ((ViewGroup) contentView).getChildAt(0);
        panel.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_background));
        // Clickable so that taps on the panel are consumed and do not reach the shade, which
        // closes the popup.
        panel.setClickable(true);
        // The params are changed in place. The cast holds only because the layout gives the panel
        // RelativeLayout params, and the change takes effect at the next layout pass.
        final RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        panelParams.width = maxWidth;
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        itemView = new ChatListItemView(activity, chat);
        itemView.setShowOptionButtons(true);
        itemView.setId(View.generateViewId());
        panel.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(DimenIds.main_view_item_height)));
    }
}
