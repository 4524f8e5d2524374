package app.clicks;

import android.app.Activity;
import android.view.View;

import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.CustomTextView;

import app.chat.util.ChatHelper;
import app.emoji.EventDispatcher;
import app.error.MissingModelException;
import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

/**
 * The guest access panel of a group chat, over a shade: the code guests join with (the chat's SIP
 * id, or its guest access code), a button that copies it, one that has the server reset it once
 * the user confirms (ChatOptionClickListener kind 0), and one that closes the panel. The code
 * shown follows the chat's updates while the panel is open.
 */
public final class MessageTextView extends BasePopup implements ChatStatusMessage.ChatStatusListener {

    public Chat chat;
    public final CustomTextView text;

    public MessageTextView(Activity activity, View anchor, Chat chat) {
        super(activity, anchor, true, LayoutResources.guest_access_panel);
        this.chat = chat;

        // Taps on the panel itself leave it open.
        contentView.findViewById(ResourceIds.guest_access_panel_layout).setClickable(true);
        text = contentView.findViewById(ResourceIds.guest_access_text);
        text.setText(getCode(chat));

        contentView.findViewById(ResourceIds.guest_access_copy_button).setOnClickListener(view -> {
            Account account = null;
            try {
                account = this.chat.getAccount();
            } catch (MissingModelException e) {
                // Do nothing
            }
            ChatHelper.copyToClipboard((BaseActivity) activity, getCode(this.chat), account);
        });
        contentView.findViewById(ResourceIds.guest_access_reset_button).setOnClickListener(
                new ChatOptionClickListener(this, activity, anchor, chat, 0));
        contentView.findViewById(ResourceIds.guest_access_ok_button).setOnClickListener(new ActionClickListener(1, this));
    }

    /**
     * The SIP id when the chat has one, otherwise its guest access code.
     */
    public static String getCode(Chat chat) {
        final String sipId = chat.getSipId();
        return sipId != null && !sipId.isEmpty() ? sipId : chat.getGuestAccessCode();
    }

    @Override
    public void show() {
        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
        super.show();
    }

    @Override
    public void dismiss() {
        EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
        super.dismiss();
    }

    @Override
    public void onEvent(ChatStatusMessage message) {
        final Chat updated = message.getChat();
        if (message.getEventType() != ChatStatusMessage.EventType.UPDATED || updated == null
                || !updated.getJid().equals(chat.getJid())) return;
        chat = updated;
        text.post(() -> text.setText(getCode(updated)));
    }
}
