/*
 * Performs one of several server or chat operations, chosen by kind, on objects held in four
 * generic fields, then hands the outcome back to the UI thread. Results return in different ways.
 * Kinds 0 and 8 wrap a success flag in a DispatchRunnable posted to a view or activity. Kinds 6
 * and 7 post InviteRunnable, LoginRunnable, UiTask or LoginFinishRunnable steps through
 * runOnUiThread, and the default kind calls WebActivity.onResult directly. What owner, first,
 * second and third hold depends on kind: the three short constructors fix that layout for kinds 0,
 * 8 and 2, and the five-argument one leaves it to the caller. Most server errors are caught and
 * become a false or empty result rather than being thrown.
 */
package app.clicks;

import app.emoji.OpenStreamTask;
import app.emoji.AnalyticsTracker;
import app.emoji.ConferenceCallManager;
import androidx.appcompat.view.menu.MenuBuilder;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.error.ObjectParseException;
import app.listeners.ItemSelectListener;
import io.socket.client.Ack;
import io.socket.client.Socket;
import app.ui.InviteRunnable;
import app.ui.LoginFinishRunnable;
import app.ui.LoginRunnable;
import app.ui.UiTask;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.InviteActivity;
import com.rensator.messenger.InviteSuccessActivity;
import com.rensator.messenger.LoginActivity;
import com.rensator.messenger.ProfileActivity;
import com.rensator.messenger.WebActivity;

import java.util.HashMap;
import java.util.Map;


public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(), and with it the types that owner, first, second and third must
     * have.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object owner;

    public TaskRunnable(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // first is the Context used to get the AccountManager, second the chat, third
                    // the view that receives the result, and owner the progress sheet that
                    // DispatchRunnable kind 0 hides.
                    AccountManager manager = AccountManager.getInstance((Context) this.first);
                    Chat chat = (Chat) this.second;
                    boolean updated;
                    // Only a multi-user chat with a resolvable account is reset on the server. A
                    // null chat, a one-to-one chat or a missing account reports false without any
                    // call.
                    if (chat != null && chat.isMultiUserChat()) {
                        Account account = null;
                        try {
                            account = chat.getAccount();
                        } catch (MissingModelException e) {}
                        if (account != null) {
                            String jid = chat.getJid();
                            ApiClient api = manager.api;
                            // The resetThreadSip call takes the thread's jid and the account's
                            // jid. Its reply is parsed back into a Chat for that account.
                            HashMap map = new HashMap<>();
                            map.put("threadJid", jid);
                            map.put("userJid", account.getJid());
                            Chat resetChat = null;
                            try {
                                resetChat = api.parseChat(ApiClient.toMap(api.call("chat", "resetThreadSip", map)), account);
                            } catch (MessageServerException | ObjectParseException e) {}
                            // A failed call leaves resetChat null, and that null is still passed
                            // to saveChat.
                            updated = manager.saveChat(resetChat);
                        } else {
                            updated = false;
                        }
                    } else {
                        updated = false;
                    }
                    // Posting through the view moves the result to the UI thread. There,
                    // DispatchRunnable kind 0 shows a toast on failure and hides the sheet.
                    DispatchRunnable callback = new DispatchRunnable(this, updated, 0);
                    ((View) this.third).post(callback);
                    return;
                }
            case 1:
                {
                    // The event name goes first, followed by each argument in order; the socket sends
                    // the packet once it is connected.
                    ((Socket) owner).emit((String) this.first, (Object[]) this.second, (Ack) this.third);
                    return;
                }
            case 2:
                {
                    // owner is the AccountManager, first the chat name, second a chat and third
                    // the account, as set by the constructor below.
                    Account account = (Account) this.third;
                    AccountManager manager = (AccountManager) owner;
                    String name = (String) this.first;
                    // An empty name does nothing. A found chat is opened by its jid; if loading
                    // reports a missing model, the chat in second is deleted from the account
                    // instead.
                    if (!name.isEmpty()) {
                        try {
                            Chat chat = manager.loadChat(name, account, true);
                            if (chat != null) {
                                manager.openChat(chat.getJid(), account, true);
                            }
                        } catch (MissingModelException e) {
                            manager.deleteChat(account, ((Chat) this.second).getJid());
                        }
                    }
                    return;
                }
            case 3:
                {
                    // first is an optional menu to close, second the chosen item, and third the
                    // menu that performs it.
                    MenuBuilder info = (MenuBuilder) this.first;
                    if (info != null) {
                        info.close(false);
                    }
                    MenuItem item = (MenuItem) this.second;
                    // The item is acted on, with flag value 4, only when it is enabled and has a
                    // submenu. A disabled or plain item stops after the close.
                    if (item.isEnabled() && item.hasSubMenu()) {
                        ((MenuBuilder) this.third).performItemAction(item, null, 4);
                    }
                    return;
                }
            case 4:
                {
                    // The stream is patched into the room's mix by adding common to /info/inViews.
                    // Every failure path falls through to the log line and leaveRoom below.
                    OpenStreamTask listener = (OpenStreamTask) owner;
                    AccountManager manager = listener.manager.chatService;
                    String stream = (String) this.third;
                    if (stream != null && !stream.isEmpty()) {
                        Account account = (Account) this.first;
                        if (account != null) {
                            String jid = account.getJid();
                            ApiClient api = manager.api;
                            HashMap options = new HashMap<>();
                            options.put("op", "add");
                            options.put("path", "/info/inViews");
                            options.put("value", "common");
                            HashMap params = new HashMap<>();
                            params.put("userJid", jid);
                            params.put("room", (String) this.second);
                            params.put("stream", stream);
                            params.put("options", options);
                            Object response = null;
                            try {
                                response = api.call("chat", "patchWebRtcStream", params);
                            } catch (MessageServerException e) {}
                            // Only a non-null, non-String reply counts as success. A String reply,
                            // a null one or an error all end in leaving the room, and an empty
                            // stream id skips the call and leaves at once.
                            if (response != null && !(response instanceof String)) {
                                AnalyticsTracker.instance.log("v".concat(".openOwnStream() Patched stream into mix"));
                                return;
                            }
                        }
                    }
                    AnalyticsTracker.instance.log("v".concat(".openOwnStream() Unable to patch stream into mix"));
                    listener.manager.leaveRoom();
                    return;
                }
            case 5:
                {
                    // The leave call is made only when room, token and account are all present;
                    // otherwise nothing is sent.
                    AccountManager manager = ((ConferenceCallManager) owner).chatService;
                    String room = (String) this.second;
                    if (room != null && !room.isEmpty()) {
                        String token = (String) this.third;
                        if (token != null && !token.isEmpty()) {
                            Account account = (Account) this.first;
                            if (account != null) {
                                String jid = account.getJid();
                                ApiClient api = manager.api;
                                HashMap params = new HashMap<>();
                                params.put("userJid", jid);
                                params.put("room", room);
                                params.put("token", token);
                                Object response = null;
                                try {
                                    response = api.call("chat", "leaveWebRtcRoom", params);
                                } catch (MessageServerException e) {}
                                if (response != null && !(response instanceof String)) {
                                    Boolean left = (Boolean) response;
                                }
                            }
                        }
                    }
                    return;
                }
            case 6:
                {
                    // first, second and third are passed unchanged as the three string arguments
                    // of inviteUser, along with the activity's account and invite type.
                    InviteActivity activity = (InviteActivity) owner;
                    Account account = activity.account;
                    // errorShown records whether a specific error message was already posted, so
                    // the generic failure step at the end is not added on top of it.
                    boolean errorShown = true;
                    UserInfo info;
                    if (account != null) {
                        try {
                            info = activity.chatManager.inviteUser((String) this.first, (String) this.second,
                                    (String) this.third, account, activity.inviteType);
                            errorShown = false;
                        } catch (MessageServerException e) {
                            // Codes -32169 and -32173 each post their own InviteRunnable and keep
                            // errorShown true. Any other code clears it, so the generic message
                            // follows.
                            int code = e.errorCode;
                            if (code == -32169) {
                                activity.runOnUiThread(new InviteRunnable(this, 0));
                                info = null;
                            } else if (code != -32173) {
                                info = null;
                                errorShown = false;
                            } else {
                                activity.runOnUiThread(new InviteRunnable(this, 1));
                                info = null;
                            }
                        }
                    } else {
                        info = null;
                        errorShown = false;
                    }
                    // Runnable 2 is posted in every outcome, before the success or failure step.
                    activity.runOnUiThread(new InviteRunnable(this, 2));
                    // On success the invited user's id is added to selectedUsers, runnable 3 is
                    // posted, and InviteSuccessActivity opens with request code 10.
                    if (info != null) {
                        activity.selectedUsers.add(Long.valueOf(info.getId()));
                        activity.runOnUiThread(new InviteRunnable(this, 3));
                        activity.startActivityForResult(new Intent(activity, InviteSuccessActivity.class), 10);
                    } else if (!errorShown) {
                        activity.runOnUiThread(new InviteRunnable(this, 4));
                    }
                    return;
                }
            case 7:
                {
                    // Every path that leaves the labelled block normally sets token and success.
                    // Only code -32206 returns from run() directly, after posting LoginRunnable 1
                    // and skipping the closing steps.
                    LoginActivity activity = (LoginActivity) owner;
                    String token;
                    boolean success;
                    attempt: {
                        MessageServerException error;
                        int mode = activity.requestType;
                        String third = (String) this.third;
                        String second = (String) this.second;
                        String first = (String) this.first;
                        try {
                            // Request type 35 asks for a SAML login id and counts a non-null id as
                            // success. Any other type signs in with SAML and takes the returned
                            // boolean.
                            if (mode == 35) {
                                token = activity.controller.getSamlLoginId(first, second, third);
                                success = token != null;
                                break attempt;
                            }
                            success = activity.controller.loginWithSaml(first, second, third);
                            token = null;
                            break attempt;
                        } catch (MessageServerException e) {
                            error = e;
                        }
                        // Codes map to UI steps: -32190 posts LoginRunnable 0, -32178 posts 4, and
                        // -32194 goes to handleIdpListError. -32176 and -32177 store the error
                        // data and post 2 or 3 only when otpLoginId is then set. Unlisted codes
                        // post nothing here.
                        int code = error.errorCode;
                        if (code == -32190) {
                            activity.runOnUiThread(new LoginRunnable(this, 0));
                        } else {
                            if (code == -32206) {
                                activity.runOnUiThread(new LoginRunnable(this, 1));
                                return;
                            }
                            if (code == -32176) {
                                LoginActivity.storeLoginErrorData(activity, error);
                                if (activity.otpLoginId != null) {
                                    activity.runOnUiThread(new LoginRunnable(this, 2));
                                }
                            } else if (code == -32177) {
                                LoginActivity.storeLoginErrorData(activity, error);
                                if (activity.otpLoginId != null) {
                                    activity.runOnUiThread(new LoginRunnable(this, 3));
                                }
                            } else if (code == -32178) {
                                activity.runOnUiThread(new LoginRunnable(this, 4));
                            } else if (code == -32194) {
                                LoginActivity.handleIdpListError(activity, error);
                            }
                        }
                        token = null;
                        success = false;
                    }
                    // A successful type 35 request passes the token to UiTask 12, and any other
                    // success posts LoginFinishRunnable. A failure with no otpLoginId posts
                    // LoginRunnable 5; with an otpLoginId set, that step is skipped.
                    if (success) {
                        if (activity.requestType == 35) {
                            activity.runOnUiThread(new UiTask(12, this, token));
                        } else {
                            activity.runOnUiThread(new LoginFinishRunnable(this));
                        }
                    } else if (activity.otpLoginId == null) {
                        activity.runOnUiThread(new LoginRunnable(this, 5));
                    }
                    // LoginRunnable 6 follows every outcome except the -32206 return above.
                    activity.runOnUiThread(new LoginRunnable(this, 6));
                    return;
                }
            case 8:
                {
                    // third is the ItemSelectListener, second the chat, first the identity
                    // provider and owner the progress sheet, as set by the kind 8 constructor.
                    ItemSelectListener handler = (ItemSelectListener) this.third;
                    ProfileActivity profile = (ProfileActivity) handler.activity;
                    AccountManager manager = profile.chatManager;
                    String userJid = profile.selected_user_info.getJid();
                    Chat chat = (Chat) this.second;
                    // sent starts true and is cleared on every path where no message gets added,
                    // so it stays true only when the server reply parses into a message.
                    boolean sent = true;
                    send: {
                        if (chat != null) {
                            IdentityProvider provider = (IdentityProvider) this.first;
                            if (provider != null && userJid != null && !userJid.isEmpty()) {
                                ConferenceCallManager.getInstance(manager.context);
                                Account account = null;
                                try {
                                    account = chat.getAccount();
                                } catch (MissingModelException e) {}
                                if (account != null) {
                                    String targetJid;
                                    // A group request goes to the chat's own jid, and a one-to-one
                                    // request to the partner's jid. An empty partner jid stops
                                    // with sent false.
                                    if (chat.isMultiUserChat()) {
                                        targetJid = chat.getJid();
                                    } else {
                                        targetJid = manager.getPartnerJid(chat);
                                        if (targetJid.isEmpty()) {
                                            sent = false;
                                            break send;
                                        }
                                    }
                                    // The request carries a new reference id, the verification
                                    // type, an empty message, and the provider's id and title in
                                    // customData, with toUser set to the profile's user.
                                    String referenceId = XmppManager.generateId();
                                    HashMap customData = new HashMap<>();
                                    customData.put("idpId", provider.getIdpId());
                                    customData.put("title", provider.getTitle());
                                    String accountJid = account.getJid();
                                    ApiClient api = manager.api;
                                    HashMap params = new HashMap<>();
                                    params.put("to", targetJid);
                                    params.put("userJid", accountJid);
                                    params.put("toUser", userJid);
                                    params.put("type", "verification");
                                    params.put("message", "");
                                    params.put("referenceId", referenceId);
                                    params.put("client", "android");
                                    params.put("customData", customData);
                                    Object response = null;
                                    try {
                                        response = api.call("chat", "sendRequestMessage", params);
                                    } catch (MessageServerException e) {}
                                    MessageData data;
                                    if (response != null && !(response instanceof String)) {
                                        data = api.parseMessageOrNull((Map) response, accountJid, true);
                                    } else {
                                        data = null;
                                    }
                                    // A parsed reply is stored in the chat through addMessage. A
                                    // null, String or failed reply counts as not sent.
                                    if (data != null) {
                                        manager.addMessage(chat, data);
                                    } else {
                                        sent = false;
                                    }
                                } else {
                                    sent = false;
                                }
                            } else {
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }
                    }
                    // DispatchRunnable kind 6 runs on the UI thread, hides the progress sheet and
                    // shows a toast for the outcome.
                    DispatchRunnable callback = new DispatchRunnable(this, sent, 6);
                    ((ProfileActivity) handler.activity).runOnUiThread(callback);
                    return;
                }
            default:
                {
                    // owner is the WebActivity; first, second and third are passed unchanged to
                    // submitWebRequest.
                    WebActivity activity = (WebActivity) owner;
                    AccountManager manager = activity.chatManager;
                    String first = (String) this.first;
                    String second = (String) this.second;
                    String third = (String) this.third;
                    String response = null;
                    try {
                        response = manager.api.submitWebRequest(first, second, third);
                    } catch (MessageServerException e) {}
                    // A failure, a null response or an empty one all reach onResult as the empty
                    // string, so this path never passes null.
                    activity.onResult(response != null && !response.isEmpty() ? response : "");
                    return;
                }
        }
    }

    /**
     * Layout for kind 0: the context, the chat to reset, the view used to post the result, and the
     * progress sheet.
     */
    public TaskRunnable(Context context, Chat chat, View view, ActionSheet progress) {
        kind = 0;
        this.first = context;
        this.second = chat;
        this.third = view;
        owner = progress;
    }

    /**
     * Layout for kind 8. The parameter order differs from the fields it fills, so the provider
     * lands in first and the handler in third.
     */
    public TaskRunnable(ItemSelectListener handler, Chat chat, IdentityProvider provider, ActionSheet progress) {
        kind = 8;
        this.third = handler;
        this.second = chat;
        this.first = provider;
        owner = progress;
    }

    /**
     * Layout for kind 2. The chat parameter lands in second and the account in third.
     */
    public TaskRunnable(AccountManager manager, String name, Account account, Chat chat) {
        kind = 2;
        owner = manager;
        this.first = name;
        this.third = account;
        this.second = chat;
    }
}
