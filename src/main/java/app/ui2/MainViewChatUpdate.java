/*
 * Applies one change of a chat to a MainView, chosen by mode. Mode 0 updates the chat if a visible
 * chat has the same id, and mode 1 adds it. Mode 2 removes a hidden or blocked chat, and otherwise
 * updates it or adds it by server state and left-pane type. Mode 3 updates, 4 removes, and 5 drops
 * from both attachment lists every attachment whose thread jid equals the chat's jid. Any other
 * value removes the chat from search results. The second constructor ignores its message and
 * selects mode 0.
 */
package app.ui2;

import app.chat.settings.AttachmentAdapter;
import app.chat.settings.ChatListAdapter;
import types.ChatType;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.MainView;

import java.util.ArrayList;
import java.util.Iterator;

public final class MainViewChatUpdate implements Runnable {

    public final int mode;
    public final MainView view;
    public final Chat chat;

    public MainViewChatUpdate(MainView view, Chat chat, int mode) {
        this.mode = mode;
        this.view = view;
        this.chat = chat;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MainView mainView = view;
                ChatListAdapter chatListAdapter = mainView.chatListAdapter;
                if (chatListAdapter != null) {
                    Iterator it = chatListAdapter.visibleChats.iterator();
                    while (it.hasNext()) {
                        // Matches by id, whereas mode 2 matches with contains, which uses equals.
                        if (((Chat) it.next()).getId() == chat.getId()) {
                            mainView.chatListAdapter.updateChat(chat);
                            // The list's placeholder is hidden once a chat is shown.
                            mainView.showPlaceholder(false);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 1: {
                MainView mainView = view;
                mainView.chatListAdapter.addChat(chat);
                mainView.showPlaceholder(false);
                return;
            }
            case 2: {
                Chat target = this.chat;
                MainView mainView = view;
                // A hidden or blocked chat is only ever removed here, never added or updated.
                if (target.isHidden() || target.isBlocked()) {
                    if (mainView.chatListAdapter.getAllChats().contains(target)) {
                        mainView.chatListAdapter.removeChat(target);
                        return;
                    }
                    return;
                }
                // A listed chat is updated. An unlisted one is added if it is on the server or its
                // type fits the pane: 3 PRIVATE, 2 CONTACT, 1 COWORKER. A COWORKER chat not yet on
                // the server is added under pane 1 and skipped under pane 0.
                if (mainView.chatListAdapter.getAllChats().contains(target)) {
                    mainView.chatListAdapter.updateChat(target);
                    mainView.showPlaceholder(false);
                    return;
                } else if (target.isExistsOnServer() || ((mainView.leftPaneType == 3 && target.getType() == ChatType.PRIVATE) || ((mainView.leftPaneType == 2 && target.getType() == ChatType.CONTACT) || (mainView.leftPaneType == 1 && target.getType() == ChatType.COWORKER)))) {
                    // Chats not yet on the server are only listed under the filter of their own type
                    mainView.chatListAdapter.addChat(target);
                    mainView.showPlaceholder(false);
                    return;
                } else {
                    return;
                }
            }
            case 3: {
                view.chatListAdapter.updateChat(chat);
                return;
            }
            case 4: {
                view.chatListAdapter.removeChat(chat);
                return;
            }
            case 5: {
                AttachmentList attachmentList = view.attachmentList;
                // The comparison calls equals on the chat's jid, so attachments with a null thread
                // jid never match.
                String jid = this.chat.getJid();
                AttachmentAdapter attachmentAdapter = attachmentList.adapter;
                if (attachmentAdapter != null) {
                    // Matches are gathered first and removed afterwards, so neither list changes
                    // while it is iterated.
                    ArrayList arrayList = new ArrayList();
                    Iterator<Attachment> attachments = attachmentAdapter.attachments.iterator();
                    while (attachments.hasNext()) {
                        Attachment next = attachments.next();
                        if (jid.equals(next.getThreadJid()) && !arrayList.contains(next)) {
                            arrayList.add(next);
                        }
                    }
                    Iterator removedAttachments = arrayList.iterator();
                    while (removedAttachments.hasNext()) {
                        attachmentAdapter.attachments.remove((Attachment) removedAttachments.next());
                    }
                    arrayList.clear();
                    // The filtered list is cleaned the same way, reusing the emptied collector.
                    Iterator<Attachment> filteredAttachments = attachmentAdapter.filteredAttachments.iterator();
                    while (filteredAttachments.hasNext()) {
                        Attachment next = filteredAttachments.next();
                        if (jid.equals(next.getThreadJid()) && !arrayList.contains(next)) {
                            arrayList.add(next);
                        }
                    }
                    Iterator removedFiltered = arrayList.iterator();
                    while (removedFiltered.hasNext()) {
                        attachmentAdapter.filteredAttachments.remove((Attachment) removedFiltered.next());
                    }
                    // The adapter is rebuilt after both lists change, and then the placeholder is
                    // updated to match.
                    attachmentAdapter.rebuild();
                    attachmentList.updatePlaceholder();
                    return;
                }
                return;
            }
            default: {
                view.searchHelper.removeModel(chat);
                return;
            }
        }
    }

    /**
     * Keeps only the view and chat and always selects mode 0.
     */
    public MainViewChatUpdate(MainView view, Chat chat, MessageData message) {
        this.mode = 0;
        this.view = view;
        this.chat = chat;
    }
}
