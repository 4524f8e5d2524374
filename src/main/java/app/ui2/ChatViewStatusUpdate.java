/*
 * Applies one message status event to a ChatView's message adapter, and does nothing while the
 * view has no adapter. A status change only triggers a redraw. Expiry or rejection removes the
 * message. An update or an answer replaces the held copy. In view mode 0, created, received or
 * late in-order messages are inserted at index 0, and then the list is scrolled and marked read.
 * Every lookup uses list contains, indexOf or remove, so the event's MessageData matches the held
 * copy by equals.
 */
package app.ui2;

import app.chat.settings.MessageListAdapter;
import com.rensator.android.library.messages.MessageStatusMessage.EventType;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.CustomListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Applies a message status event to the message list of a {@link ChatView}.
 * Does nothing when the view has no message adapter.
 */
public final class ChatViewStatusUpdate implements Runnable {

    public final ChatView view;
    public final EventType eventType;
    public final MessageData data;

    public ChatViewStatusUpdate(ChatView view, EventType eventType, MessageData data) {
        this.view = view;
        this.eventType = eventType;
        this.data = data;
    }

    @Override
    public void run() {
        MessageListAdapter messageListAdapter = view.messagesAdapter;
        if (messageListAdapter == null) {
            return;
        }
        MessageData messageData = data;
        // A status change leaves the list contents alone and needs a redraw only when the message
        // is shown.
        if (eventType == EventType.STATUS_UPDATED) {
            if (messageListAdapter.messages.contains(messageData)) {
                view.messagesAdapter.notifyDataSetChanged();
            }
            return;
        }
        // After the message is removed, rebuildItems brings the displayed items back in line with
        // messages before the adapter is notified.
        if (eventType == EventType.EXPIRED || eventType == EventType.REJECTED) {
            ArrayList arrayList = messageListAdapter.messages;
            if (arrayList.contains(messageData)) {
                arrayList.remove(messageData);
                messageListAdapter.rebuildItems();
                messageListAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // An UPDATED message that is not in the list falls through to the insertion branch below.
        if ((eventType == EventType.UPDATED || eventType == EventType.ANSWERED) && messageListAdapter.messages.contains(messageData)) {
            // The list holds the copy it loaded: the updated or answered one takes its place, so
            // the rows show its likes, its deletion or its answers.
            messageListAdapter.messages.set(messageListAdapter.messages.indexOf(messageData), messageData);
            messageListAdapter.rebuildItems();
            view.messagesAdapter.notifyDataSetChanged();
            return;
        }
        // Only view mode 0 takes in new messages; in other modes the event ends here.
        if (view.mode == 0) {
            // Accepts CREATED, RECEIVED, or an UPDATED message that is not yet listed and reports
            // itself in order.
            if (!(eventType == EventType.CREATED ||
                    eventType == EventType.RECEIVED ||
                    (eventType == EventType.UPDATED && !view.messagesAdapter.messages.contains(messageData) && messageData.isInOrder()))) {
                return;
            }
            MessageListAdapter adapter = view.messagesAdapter;
            ArrayList messages = adapter.messages;
            // Duplicates and messages of other chats are not inserted, but the scrolling and
            // mark-read steps below still run for them.
            if (!messages.contains(messageData) && adapter.belongsToChat(messageData)) {
                // Index 0 holds the newest message, so the old head is what the new message is
                // compared with.
                MessageData previous = messages.isEmpty() ? null : (MessageData) messages.get(0);
                messages.add(0, messageData);
                if (previous == null) {
                    adapter.insertMessage(messageData, previous, false);
                    adapter.notifyDataSetChanged();
                } else {
                    // With the head created at 5000 ms and the new message at 3000 ms, the new
                    // message is older yet placed first, so the whole item list is rebuilt. With
                    // the times the other way round, it is inserted incrementally.
                    Date created = previous.getCreated();
                    Date newCreated = messageData.getCreated();
                    // When either date is missing, order cannot be checked and the message is
                    // inserted incrementally.
                    if (created == null || newCreated == null) {
                        adapter.insertMessage(messageData, previous, false);
                        adapter.notifyDataSetChanged();
                    } else if (created.getTime() > newCreated.getTime()) {
                        // Out of order: rebuild the whole list
                        adapter.rebuildItems();
                        adapter.notifyDataSetChanged();
                    } else {
                        created.getTime();
                        newCreated.getTime();
                        adapter.insertMessage(messageData, previous, false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            CustomListView customListView = view.messagesListView;
            // Scrolls to the end when the list follows its end or the message is the user's own.
            if (customListView != null && (customListView.scrollToEndOnSizeChange || messageData.isOwner())) {
                // A message created at most 2000 ms ago scrolls smoothly. One created, for
                // example, 5000 ms ago jumps straight to the last item.
                if (System.currentTimeMillis() - messageData.getCreated().getTime() <= 2000L) {
                    view.messagesListView.smoothScrollToPosition(view.messagesAdapter.items.size() - 1);
                } else {
                    view.messagesListView.scrollToPositionWithOffset(view.messagesAdapter.items.size() - 1, 0);
                }
            }
            // Only messages from others are marked read, and only while the view is active.
            if (!messageData.isOwner() && view.active && view.mode == 0) {
                view.markAsRead();
            }
        }
    }
}
