package chatview;

import android.content.pm.ActivityInfo;
import android.widget.PopupWindow;

import com.rensator.messenger.components.ChatView;

/**
 * Closing the chat view's progress panel frees the screen orientation that showProgress pinned.
 */
public final class ProgressCancelListener implements PopupWindow.OnDismissListener {

    public final ChatView view;
    public final int kind;

    public ProgressCancelListener(ChatView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        view.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
