package app.ui2;

import android.location.Location;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.ChatView;

import app.chat.util2.ChatHelper;

/**
 * A location asked for the chat input of chatView. The first fix is put into the input as a
 * location chip; a failure is told with a toast. A cancelled request ignores both.
 */
public class PendingLocationRequest {

    public final ChatView chatView;
    public volatile boolean cancelled;

    public PendingLocationRequest(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * Answers whether the request is done, so the location manager stops offering fixes to it.
     */
    public boolean onLocationReceived(final Location location) {
        if (!cancelled && location != null)
            chatView.post(() -> {
                if (!cancelled)
                    chatView.applyLocation(location);
            });
        return true;
    }

    public void onLocationFailed() {
        if (!cancelled)
            chatView.post(() -> {
                if (!cancelled)
                    ChatHelper.showToast(chatView.activity, ResourceIds.error);
            });
    }

    public void cancel() {
        cancelled = true;
    }
}
