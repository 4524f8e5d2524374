/*
 * One listener class serves many buttons of a chat view, and the kind fixed at construction picks
 * the action in a single switch. The view's host activity and current chat are read on each click,
 * not when the listener is made, so a listener built before a chat is open acts on whatever chat
 * is shown when it is tapped. Most kinds do nothing while no chat is shown. Kind 11, and any
 * number outside 0 to 10, falls to the default branch.
 */
package chatview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.QRCodeActivity;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.ChatView;

import app.clicks.MessageTextView;
import app.ui.ChatHostActivity;
import app.ui.ConversationActionTask;
import app.ui.StringResources;

/**
 * Clicks in a chat view, by kind: 0 and 2 open the whiteboard, 1 adds members, 3 brings up the
 * keyboard in place of an open panel, 4 opens the profile of a tapped avatar, 5 the chat details,
 * 6 goes from a single message back to the chat, 7 sends, 8 and 9 toggle the special input and
 * emoji panels, 10 shows the login QR code and 11 the guest access panel.
 */
public final class ChatClickListener implements View.OnClickListener {

    public final ChatView view;
    public final int kind;

    public ChatClickListener(ChatView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        // Read fresh on every click; chat may be null here, so each branch that needs it checks it
        // first.
        final ChatView view = this.view;
        final ChatHostActivity activity = view.activity;
        final Chat chat = view.chat;
        switch (kind) {
            case 0:
            case 2:
                if (chat != null) activity.openWhiteboard(chat.getId());
                return;
            case 1:
                new ConversationActionTask(activity, 1).run();
                return;
            // Each open panel is closed first, and only if open, because toggling flips the state
            // and would otherwise open a closed panel next to the keyboard.
            case 3: {
                if (view.getSpecialInputPanelOpen()) view.toggleSpecialInputPanel();
                if (view.getEmojiPanelOpen()) view.toggleEmojiPanel();
                // Focus and the keyboard are only requested when the view's keyboardOpen flag says
                // it is not already up.
                if (view.chatTextInput != null && !view.keyboardOpen) {
                    view.chatTextInput.requestFocus();
                    final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService can return null, so the keyboard call is skipped rather
                    // than failing.
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(view.chatTextInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return;
            }
            case 4:
                // Only a click on an Avatar opens a profile; the chat is passed on even when it is
                // null.
                if (clicked instanceof Avatar) activity.openProfile(((Avatar) clicked).user, chat);
                return;
            case 5:
                if (chat != null) activity.openChatSettings(2, chat.getId());
                return;
            case 6:
                if (chat != null) view.openChat(chat.getId(), -1L, null);
                return;
            case 7:
                ChatView.sendWithCompressionCheck(view);
                return;
            case 8:
                view.toggleSpecialInputPanel();
                return;
            case 9:
                view.toggleEmojiPanel();
                return;
            case 10: {
                if (chat == null) return;
                final Intent intent = new Intent(activity, QRCodeActivity.class);
                // The extra's key comes from a string resource, so QRCodeActivity must read the
                // chat id under that same resource key.
                intent.putExtra(activity.getResources().getString(StringResources.key_chat_id), chat.getId());
                activity.startActivity(intent);
                return;
            }
            default:
                // Reached by kind 11 and by any unknown kind; nothing is shown while no chat is
                // open.
                if (chat != null) new MessageTextView(activity, view, chat).show();
        }
    }
}
