/*
 * Click handler for a chat list item. Kind 0 shows a toast for the configured action id, and every
 * other kind runs a MessageActionRunnable on a new background thread.
 */
package app.ui2;

import android.os.Handler;
import android.view.View;

import app.chat.util2.ChatHelper;
import app.config.AppConfig2;

public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final ChatListItemView owner;

    public ClickListener(final ChatListItemView owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 reads the action id at click time. Kinds 1, 2 and any other value start
        // MessageActionRunnable kinds 0, 1 and 2.
        switch(kind) {
            case 0: {
                int actionId = AppConfig2.getInstance().actionId;
                ChatHelper.showToast(owner.context, actionId);
                break;
            }
            case 1: {
                // new Handler() binds to the Looper of the thread running onClick, and that
                // handler is passed to the worker. Each click starts its own thread, so repeated
                // clicks run actions concurrently.
                Handler handler = new Handler();
                new Thread(new MessageActionRunnable(owner, handler, 0)).start();
                break;
            }
            case 2: {
                Handler handler = new Handler();
                new Thread(new MessageActionRunnable(owner, handler, 1)).start();
                break;
            }
            default: {
                Handler handler = new Handler();
                new Thread(new MessageActionRunnable(owner, handler, 2)).start();
                break;
            }
        }
    }
}
