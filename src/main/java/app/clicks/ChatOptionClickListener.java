/*
 * A single View.OnClickListener whose behaviour is chosen by kind. Kind 0 shows a resource dialog
 * that hands its click to a ChatDialogClickListener. Every other kind copies an option toggle into
 * the chat settings and updates the visibility of two views to match it. The fields are typed
 * Object and are cast differently per kind, so the constructor arguments must match the kind that
 * is given, or onClick throws ClassCastException.
 */
package app.clicks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.OptionToggle;

import app.chat.settings.ChatSettingsPagerAdapter;
import app.chat.util.ChatHelper;
import app.config.AppConfig2;
import app.chat.settings.ChatSettingsState;
import app.emoji.ChatCallState;

public final class ChatOptionClickListener implements View.OnClickListener {
    /**
     * 0 selects the dialog branch, and any other value selects the settings-toggle branch.
     */
    public final int kind;
    public final Object owner;
    public final Object tag;
    public final View view;
    public final Object chat;

    public ChatOptionClickListener(Object owner, Object tag, View view, Object chat, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
        this.view = view;
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MessageTextView messageTextView = (MessageTextView) owner;
                Context context = (Context) this.tag;
                int fontSize = AppConfig2.getInstance().fontSize;
                // For kind 0, owner is a MessageTextView, tag is the Context and chat is a Chat;
                // the dialog's click is passed on to this new listener.
                ChatDialogClickListener listener = new ChatDialogClickListener(messageTextView, context, this.view, (Chat) this.chat);
                ChatHelper.showResourceDialog(context, fontSize, ResourceIds.hash_0809740c3dae22fd94fb5a4ce192d088, listener, ResourceIds.hash_0238864729430361a6877dd0edfb2df2, null, true);
                return;
            }
            default: {
                // For every non-zero kind, owner is the settings adapter, tag is the OptionToggle,
                // view is a CustomTextView and chat is the LinearLayout container.
                ChatSettingsPagerAdapter adapter = (ChatSettingsPagerAdapter) owner;
                ChatSettingsState settings = adapter.chatSettings;
                OptionToggle optionToggle = (OptionToggle) this.tag;
                boolean isChecked = optionToggle.toggleButton.on;
                // conferenceMixing copies the toggle's checked state as it is when the click
                // arrives.
                settings.conferenceMixing = isChecked;
                CustomTextView textView = (CustomTextView) this.view;
                // The text is hidden while the toggle is on and shown while it is off.
                int textVisibility = isChecked ? View.GONE : View.VISIBLE;
                textView.setVisibility(textVisibility);

                ChatCallState features = adapter.chatFeatures;
                Chat currentChat = adapter.chat;
                // The container changes only when an account exists, the adapter has a chat,
                // canAccess accepts it and it has the conference-speaker feature. Otherwise the
                // container keeps whatever visibility it already had.
                if ((features.account != null) && (currentChat != null) && features.canAccess(currentChat) && currentChat.isFeatureConferenceSpeaker()) {
                    boolean isChecked2 = optionToggle.toggleButton.on;
                    LinearLayout container = (LinearLayout) this.chat;
                    if (isChecked2) {
                        container.setVisibility(View.VISIBLE);
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
    }
}
