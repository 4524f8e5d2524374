package app.ui2;

import android.widget.PopupWindow;

import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.messenger.components.ChatView;

import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

/**
 * Applies a duration popup of a chat view when it closes. Kind 0, the lifespan popup: a
 * confirmed duration becomes the lifespan of the next message. Kind 1, the mute popup: confirmed,
 * the chat's notifications are switched off until the chosen time, or for good.
 */
public final class ChatViewDismissListener implements PopupWindow.OnDismissListener {

    public final ChatView chatView;
    public final int kind;

    public ChatViewDismissListener(ChatView chatView, int kind) {
        this.chatView = chatView;
        this.kind = kind;
    }

    public ChatViewDismissListener(ChatView chatView) {
        this(chatView, 1);
    }

    @Override
    public void onDismiss() {
        if (kind == 0) {
            if (DurationPopup.durationEnabled)
                chatView.applyLifespan(DurationPopup.durationMillis);
            chatView.activity.popupWindows.remove(chatView.inputHelper);
            return;
        }

        chatView.activity.popupWindows.remove(chatView.inputHelperAlt);
        if (!DurationPopup.muteEnabled || chatView.chat == null) return;

        if (chatView.preferences == null)
            chatView.preferences = PreferenceStore.getInstance(chatView.activity);
        final String chatKey = PreferenceStore.getChatKey(chatView.chat);
        if (chatKey.isEmpty()) return;

        // 0 mutes without an end, as the notification helper reads it.
        final long muteUntil = DurationPopup.muteDefaultFlag ? 0L : System.currentTimeMillis() + DurationPopup.muteMillis;
        chatView.preferences.putLong(muteUntil, ".mute_chat_" + chatKey);
        chatView.preferences.putBoolean(".notifications_for_chat_" + chatKey, false);
        EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chatView.chat, ChatStatusMessage.EventType.UPDATED));
    }
}
