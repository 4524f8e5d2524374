/*
 * Reflects one message in a MainView. Mode 0 updates the owning chat if it is visible, matched by
 * equals. For an attachment message, it also adds each new attachment to the attachment list. Any
 * other mode updates the chat matched by id. If the message is deleted, it is also removed from
 * the attachment list by reference id and from the search results.
 */
package app.ui2;

import app.chat.settings.ChatListAdapter;
import app.chat.settings.SearchResultAdapter;
import types.MessageType;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.MainView;

import java.util.ArrayList;
import java.util.Iterator;

public final class MainViewMessageUpdate implements Runnable {

    public final int mode;
    public final MainView view;
    public final Chat chat;
    public final MessageData data;

    public MainViewMessageUpdate(MainView view, Chat chat, MessageData data, int mode) {
        this.mode = mode;
        this.view = view;
        this.chat = chat;
        this.data = data;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MainView mainView = view;
                ChatListAdapter chatListAdapter = mainView.chatListAdapter;
                if (chatListAdapter != null) {
                    Iterator it = chatListAdapter.visibleChats.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Chat listedChat = (Chat) it.next();
                        Chat updatedChat = this.chat;
                        // Mode 0 matches by equals, while the other mode compares ids.
                        if (listedChat.equals(updatedChat)) {
                            mainView.chatListAdapter.updateChat(updatedChat);
                            mainView.showPlaceholder(false);
                            break;
                        }
                    }
                }
                MessageData messageData = data;
                // Only attachment messages are added, and only while an attachment list exists.
                if (messageData.getType() == MessageType.ATTACHMENT && mainView.attachmentList != null) {
                    Iterator<Attachment> attachments = messageData.getAttachments().iterator();
                    while (attachments.hasNext()) {
                        Attachment attachment = attachments.next();
                        // The adapter is checked on every pass, and null attachments are skipped.
                        if (mainView.attachmentList.adapter != null && attachment != null) {
                            ArrayList arrayList = mainView.attachmentList.adapter.attachments;
                            // Attachments already listed are skipped, and the adapter refreshes
                            // after each one added, so three new attachments cause three
                            // refreshes.
                            if (!arrayList.contains(attachment)) {
                                arrayList.add(attachment);
                                mainView.attachmentList.adapter.refresh();
                            }
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                MainView mainView = view;
                ChatListAdapter chatListAdapter = mainView.chatListAdapter;
                // Without a chat list adapter this mode does nothing, including the cleanup of
                // deleted messages.
                if (chatListAdapter != null) {
                    Iterator it = chatListAdapter.visibleChats.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Chat listedChat = (Chat) it.next();
                        if (listedChat.getId() == chat.getId()) {
                            mainView.chatListAdapter.updateChat(chat);
                            mainView.showPlaceholder(false);
                            break;
                        }
                    }
                    MessageData messageData = data;
                    // Removal from the attachment list uses the message's reference id, while the
                    // search results drop the message itself.
                    if (messageData.isDeleted()) {
                        AttachmentList attachmentList = mainView.attachmentList;
                        if (attachmentList != null) {
                            attachmentList.removeByReference(messageData.getReferenceId());
                        }
                        SearchResultAdapter searchResultAdapter = mainView.searchHelper;
                        if (searchResultAdapter != null) {
                            searchResultAdapter.removeModel(messageData);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
