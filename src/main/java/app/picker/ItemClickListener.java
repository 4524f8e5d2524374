package app.picker;

import android.view.View;
import android.widget.AdapterView;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.MainView;

import app.error.MissingModelException;

/**
 * A tap on a row of the main view's list, kind 5: a chat opens, a found message opens its chat at
 * that message, a found user shows the profile.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final MainView mainView;
    public final int kind;

    public ItemClickListener(MainView mainView, int kind) {
        this.mainView = mainView;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MainView mainView = this.mainView;
        final Object item = parent.getItemAtPosition(position);
        if (item instanceof Chat) {
            final Chat chat = (Chat) item;
            if (mainView.chatListAdapter != null) mainView.chatListAdapter.setSelectedChat(chat);
            mainView.parentActivity.openChat(chat.getId(), true, false, null, -1L);
        } else if (item instanceof MessageData) {
            final MessageData message = (MessageData) item;
            Chat chat = null;
            try {
                chat = message.getChat();
            } catch (MissingModelException e) {
                // Do nothing
            }
            if (chat != null) {
                mainView.parentActivity.openChat(chat.getId(), true, false, mainView.getLatestSearchString(), message.getId());
            }
        } else if (item instanceof UserInfo) {
            mainView.parentActivity.openProfile((UserInfo) item, null);
        }
    }
}
