/*
 * Runs one of several chat jobs chosen by kind, with a target and a payload whose types depend on
 * that kind. Kinds 0 and 1 show a result message on the activity of a DeferredClickListener
 * reached through a TaskRunner payload. Kind 3 sends a composing or active chat state over XMPP,
 * and kind 4 sets the newsletter option through the API and then reports back on the UI thread.
 * Kind 2 forwards a lifecycle event once, and any other kind fills a chat holder with loaded
 * messages. The enabled flag carries the success, typing or newsletter value, and in kind 2 it
 * marks the event as already sent.
 */
package app.chat.util;

import android.content.Context;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.BaseModel;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ChatView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.clicks.DispatchRunnable;
import app.emoji.EventDispatcher;
import app.runner.TaskRunner;
import app.chat.util2.ChatHelper;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.ui.BaseActivity;
import app.ui2.ChatHolder;

import org.jxmpp.jid.Jid;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;

import types.ChatType;

import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ApiClient;

public final class ChatUpdateTask implements Runnable {

    /**
     * Kind-specific subject: a String, Chat, Account, LifecycleRegistry or message List, cast
     * where it is used with no type check.
     */
    public final Object target;
    /**
     * Kind-specific context: a TaskRunner, ChatManager2, BaseActivity, Lifecycle.Event or
     * ChatHolder.
     */
    public final Object payload;
    /**
     * Not final because kind 2 sets it to true after forwarding the event, so a second run of that
     * instance does nothing.
     */
    public boolean enabled;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Context context = ((DeferredClickListener) ((TaskRunner) payload).payload).activity;
                // On success with target "x" the message is the resource text, a colon and "x" in
                // quotes; on success with an empty target it is the text alone; on failure a space
                // and the quoted target are always appended, even when the target is empty.
                if (enabled) {
                    if (((String) target).isEmpty()) {
                        ChatHelper.showMessage(context, context.getResources().getString(ResourceIds.hash_7a50fc4c88fa0da4426869242793c7c0), false, false);
                    } else {
                        ChatHelper.showMessage(context, context.getResources().getString(ResourceIds.hash_7a50fc4c88fa0da4426869242793c7c0) + ": \"" + ((String) target) + "\"", false, false);
                    }
                } else {
                    ChatHelper.showMessage(context, context.getResources().getString(ResourceIds.hash_6d2b74a94c0e248747ae4c16722ad7fc) + " \"" + ((String) target) + "\"", false, false);
                }
                break;
            case 3:
                // A missing account, connection or own address quietly skips sending, and no error
                // reaches the caller.
                Account account = null;
                try {
                    account = ((Chat) target).getAccount();
                } catch (MissingModelException e) {
                    // Ignore
                }
                if (account != null) {
                    XmppManager xmppManager = ((ChatManager2) payload).getXmppConnection(account, true);
                    if (xmppManager != null) {
                        // Group chats send a MUC message from the own address that carries only a
                        // ChatStateExtension, while one-to-one chats go through ChatStateManager.
                        if (((Chat) target).getType() == ChatType.GROUP) {
                            String groupJid = ((Chat) target).getJid();
                            Jid ownAddress = xmppManager.getOwnAddress();
                            if (ownAddress != null) {
                                // enabled true means composing; false means active.
                                ChatState groupState = enabled ? ChatState.composing : ChatState.active;
                                MultiUserChat multiUserChat = xmppManager.getMultiUserChat(groupJid);
                                if (multiUserChat != null) {
                                    Message message = multiUserChat.createMessage();
                                    message.setFrom(ownAddress);
                                    message.addExtension(new ChatStateExtension(groupState));
                                    xmppManager.sendGroupMessage(message, multiUserChat);
                                }
                            }
                        } else {
                            String jid = ((Chat) target).getJid();
                            ChatState state = enabled ? ChatState.composing : ChatState.active;
                            // Nothing is sent when the jid is null or empty.
                            if (state != null && (jid != null && !jid.isEmpty())) {
                                // The lock is the interned literal "b", so it is shared with any
                                // other code that synchronizes on the same literal.
                                synchronized ("b") {
                                    // The reconnect counter is reset before the connection check, so it
                                    // is reset even when nothing can be sent.
                                    xmppManager.reconnectAttempts = 0;
                                }
                                if (xmppManager.isConnected()) {
                                    org.jivesoftware.smack.chat2.Chat chat = xmppManager.getChat(jid);
                                    if (chat != null) {
                                        try {
                                            // Failures while setting the state go to the manager's
                                            // connection error handling instead of propagating.
                                            ChatStateManager.getInstance(xmppManager.connection).setCurrentState(state, chat);
                                        } catch (IllegalStateException | SmackException.NotConnectedException | InterruptedException e) {
                                            xmppManager.handleConnectionError();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                final Context activityContext = ((DeferredClickListener) ((TaskRunner) payload).payload).activity;
                // Same pattern as kind 0, with a different pair of resource texts for success and
                // failure.
                if (enabled) {
                    if (((String) target).isEmpty()) {
                        ChatHelper.showMessage(activityContext, activityContext.getResources().getString(ResourceIds.hash_edae7c309a29d2cf0252784ec18a90c9), false, false);
                    } else {
                        ChatHelper.showMessage(activityContext, activityContext.getResources().getString(ResourceIds.hash_edae7c309a29d2cf0252784ec18a90c9) + ": \"" + ((String) target) + "\"", false, false);
                    }
                } else {
                    ChatHelper.showMessage(activityContext, activityContext.getResources().getString(ResourceIds.hash_69d464bc34be14d73f9ac9d9c27a7e77) + " \"" + ((String) target) + "\"", false, false);
                }
                break;
            case 4:
                BaseActivity activity = (BaseActivity) payload;
                // With no controller, kind 4 does nothing at all, not even the UI callback.
                if (activity.controller != null) {
                    boolean result = false;
                    Account account1 = (Account) target;
                    if (account1 != null) {
                        UserInfo user = null;
                        try {
                            user = account1.getUser();
                        } catch (MissingModelException missingModelException) {
                            // Ignore
                        }
                        if (user != null) {
                            ApiClient apiClient = activity.controller.apiClient;
                            HashMap<String, Object> params = new HashMap<>();
                            // The request sends the user's jid and the wanted newsletter value.
                            params.put("userJid", user.getJid());
                            params.put("newsletter", enabled);
                            Object response = null;
                            try {
                                response = apiClient.request("user", "setNewsletter", params);
                            } catch (MessageServerException messageServerException) {
                                // Ignore
                            }
                            // result becomes true only for a Boolean true reply; a null or String
                            // reply, or a MessageServerException, counts as failure.
                            if (response != null && !(response instanceof String)) {
                                result = (Boolean) response;
                            } else {
                                result = false;
                            }
                        }
                        // The local account changes only after the server accepts: the popup flag
                        // is cleared, the value stored, the account saved and an UPDATED status
                        // event dispatched.
                        if (result) {
                            account1.setNewsletterPopup(false);
                            account1.setNewsletter(enabled);
                            activity.controller.database.updateAccount(account1);
                            EventDispatcher.getInstance().dispatch(new AccountStatusMessage(account1, AccountStatusMessage.EventType.UPDATED));

                        }
                    }

                    final boolean success = result;
                    // The UI callback runs whether the change succeeded or not, carrying the
                    // outcome to DispatchRunnable kind 2.
                    activity.runOnUiThread(new DispatchRunnable(this, success, 2));
                }
                break;
            case 2:
                // enabled starts false from the lifecycle constructor, and setting it true after
                // the first run forwards the event at most once per instance.
                if (!enabled) {
                    ((androidx.lifecycle.LifecycleRegistry) target).handleLifecycleEvent((androidx.lifecycle.Lifecycle.Event) payload);
                    enabled = true;
                }
                break;
            default:
                final ChatHolder holder = ((ChatHolder) payload);
                Chat currentChat = holder.chatView.chat;
                // Only apply when the holder still belongs to the chat that is shown
                if (currentChat != null && holder.chatId == currentChat.getId()) {
                    // The progress indicator is hidden for both success and failure.
                    holder.chatView.messagesAdapter.setProgressVisible(false);
                    if (!enabled) {
                        // On failure a resource message is shown, passed whether the chat view's
                        // keyboard is open.
                        ChatHelper.showResourceMessageWithOptions(holder.chatView.activity, ResourceIds.hash_6429b035052f2ab674f547c273551825, false, holder.chatView.keyboardOpen);
                    } else {
                        if (holder.chatView.messagesAdapter != null) {
                            holder.chatView.messagesAdapter.addMessages((List) target);
                        }
                        // Scroll to the target message data
                        if (holder.chatView.messagesListView != null) {
                            // Linear search for the first MessageData whose id equals
                            // holder.messageId; pos counts every item, including non-message ones,
                            // so it is an adapter position. For example, items [header, message 5,
                            // message 7] with messageId 7 give pos 2, and no match gives -1 and no
                            // scroll.
                            long messageId = holder.messageId;
                            Iterator iterator = holder.chatView.messagesAdapter.items.iterator();
                            int pos = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    pos = -1;
                                    break;
                                }
                                Object item = iterator.next();
                                if (item instanceof MessageData && ((MessageData) item).getId() == messageId) {
                                    break;
                                }
                                pos++;
                            }
                            if (pos != -1) {
                                holder.chatView.messagesListView.scrollToItem(pos, 0);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Takes a model as target, such as the Chat read by kind 3 or the Account read by kind 4.
     */
    public ChatUpdateTask(Object payload, BaseModel target, boolean enabled, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.enabled = enabled;
    }

    /**
     * Takes a Serializable target, such as the String shown by kinds 0 and 1, and a Runnable
     * payload, such as the TaskRunner those kinds unwrap.
     */
    public ChatUpdateTask(Runnable payload, boolean enabled, Serializable target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.enabled = enabled;
        this.target = target;
    }
    /**
     * Fixes kind 2 and starts with enabled false, so the event is still pending.
     */
    public ChatUpdateTask(androidx.lifecycle.LifecycleRegistry target, androidx.lifecycle.Lifecycle.Event payload) {
        this.kind = 2;
        enabled = false;
        this.target = target;
        this.payload = payload;
    }
}
