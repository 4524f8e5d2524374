package app.ui2;

import com.rensator.android.library.model.ChatDisclaimer;
import com.rensator.messenger.components.ChatView;

import java.util.ArrayList;
import java.util.List;

import app.chat.settings.DispatchRunnable;
import app.chat.settings.TaskRunnable;
import app.error.MissingModelException;
import app.store.DatabaseCache;

/**
 * One step of a ChatView, chosen by kind. Kinds 0 and 2 run on their own thread; every other kind
 * is posted to the view. 0 and 1 close the emoji or the special input panel that another panel
 * replaces, 2 loads the chat's disclaimers, 3 is the debounced update, 4 ends the own composing
 * state, 5 checks the keyboard, 6 runs the message search, 7 updates the open panel, 8 follows a
 * theme update, 9 a user update, 10 a reconnect with no messages, 11 a logout, 12 a disclaimer
 * update, 13 a call being set up and 14 an ended call.
 */
public final class DialogHolder implements Runnable {

    public final ChatView chatView;
    public final int kind;

    public DialogHolder(final ChatView chatView, final int kind) {
        this.chatView = chatView;
        this.kind = kind;
    }

    @Override
    public void run() {
        final ChatView chatView = this.chatView;
        switch (this.kind) {
            case 0:
                chatView.post(new DispatchRunnable(14, this));
                return;
            case 1:
                chatView.post(new DispatchRunnable(15, this));
                return;
            case 2: {
                final ArrayList disclaimers = new ArrayList();
                if (chatView.chat != null) {
                    final List chatDisclaimers = DatabaseCache.getInstance().getChatDisclaimersByChatId(chatView.chat.getId());
                    for (final Object chatDisclaimer : chatDisclaimers) {
                        Object disclaimer = null;
                        try {
                            disclaimer = ((ChatDisclaimer) chatDisclaimer).getDisclaimer();
                        } catch (MissingModelException ignored) {
                        }
                        if (disclaimer != null && !disclaimers.contains(disclaimer)) {
                            disclaimers.add(disclaimer);
                        }
                    }
                }
                chatView.post(new TaskRunnable(18, this, disclaimers));
                chatView.post(new DispatchRunnable(16, this));
                return;
            }
            case 3:
                chatView.updateChatView();
                return;
            case 4:
                if (chatView.typing && chatView.chat != null && chatView.client != null) {
                    chatView.typing = false;
                    chatView.client.sendComposing(chatView.chat, false);
                }
                return;
            case 5:
                chatView.setSoftInputReplacementVisible(!chatView.keyboardOpen
                        && (chatView.getEmojiPanelOpen() || chatView.getSpecialInputPanelOpen()));
                return;
            case 6: {
                // The text typed by then, in the action bar's search field when it carries the
                // search, or in the inline one; the progress the typing showed makes way for the load.
                final String text = chatView.activity.isContentShown() && chatView.actionBar != null
                        ? chatView.actionBar.getSearchText() : chatView.searchText.getStringText();
                chatView.messagesAdapter.setSearchString(text);
                chatView.messagesAdapter.setProgressVisible(false);
                chatView.loadSearchResults(true);
                return;
            }
            case 7:
                if (chatView.getEmojiPanelOpen()) {
                    chatView.emojiPanel.update();
                }
                if (chatView.getSpecialInputPanelOpen()) {
                    chatView.specialInputPanel.update();
                }
                return;
            case 8:
            case 9:
            case 13:
            case 14:
                // Every chat view hears these; one showing no chat has nothing to update.
                if (chatView.chat == null) {
                    return;
                }
                chatView.updateChatViews();
                if (chatView.messagesAdapter != null) {
                    chatView.messagesAdapter.notifyDataSetChanged();
                }
                return;
            case 10:
                chatView.loadMessages(true);
                return;
            case 11:
                chatView.resetChatLocal();
                return;
            default:
                chatView.updateChatViews();
                new Thread(new DialogHolder(chatView, 2)).start();
        }
    }
}
