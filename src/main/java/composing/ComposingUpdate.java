package composing;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ChatView;

/**
 * Posted to a chat view when a user starts or stops composing in its chat.
 */
public final class ComposingUpdate implements Runnable {

    public final int kind;
    public final ChatView view;
    public final Chat chat;
    public final UserInfo userInfo;
    public final boolean composing;

    public ComposingUpdate(int kind, ChatView view, Chat chat, UserInfo userInfo, boolean composing) {
        this.kind = kind;
        this.view = view;
        this.chat = chat;
        this.userInfo = userInfo;
        this.composing = composing;
    }

    @Override
    public void run() {
        // The view may have moved on to another chat since the event was posted.
        if (view.chat == null || view.chat.getId() != chat.getId()) return;
        view.updateComposingStatus(userInfo, composing);
    }
}
