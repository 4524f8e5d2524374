package app.ui2;

import android.os.Handler;
import android.view.View;

import com.rensator.android.library.R;

import app.chat.util2.ChatHelper;

/**
 * Click on an option icon of a chat row: kind 0 the lock of a closed chat tells that the chat is
 * closed; kinds 1, 2 and 3 toggle the bookmark, cycle the flag and toggle the importance through
 * MessageActionRunnable kinds 0, 1 and 2.
 */
public final class ChatOptionClickListener implements View.OnClickListener {

    public final ChatListItemView itemView;
    public final int kind;

    public ChatOptionClickListener(final ChatListItemView itemView, final int kind) {
        this.itemView = itemView;
        this.kind = kind;
    }

    @Override
    public void onClick(final View view) {
        if (this.kind == 0) {
            ChatHelper.showToast(this.itemView.context, R.string.hash_5a2083d3813f4dd8785574c5a9aa0a11);
            return;
        }
        // The handler belongs to the UI thread, so the icon updates come back to it.
        new Thread(new MessageActionRunnable(this.itemView, new Handler(), this.kind - 1)).start();
    }
}
