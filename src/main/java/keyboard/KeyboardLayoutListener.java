package keyboard;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.rensator.messenger.components.ChatView;

import app.ui2.DialogHolder;

/**
 * Follows the soft keyboard of a chat view from its layout passes: the part of the screen the
 * window no longer shows is the keyboard. Keeps whether it is open and its last height, per
 * orientation, and on each open or close checks the soft input replacement again.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final ChatView view;

    public KeyboardLayoutListener(int kind, ChatView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        final ChatView view = this.view;
        final Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        final int screenHeight = view.getRootView().getHeight();
        final int keyboardHeight = screenHeight - visible.bottom;
        // Anything smaller than a quarter of a keyboard is a navigation or status bar.
        final boolean open = keyboardHeight > view.minimumKeyboardHeight / 4;
        if (open) {
            view.lastKeyboardHeight = keyboardHeight;
            if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.landscapeKeyboardHeight = keyboardHeight;
            } else {
                view.portraitKeyboardHeight = keyboardHeight;
            }
        }
        if (open != view.keyboardOpen) {
            view.keyboardOpen = open;
            view.post(new DialogHolder(view, 5));
        }
    }
}
