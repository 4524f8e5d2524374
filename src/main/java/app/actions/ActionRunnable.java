/*
 * The constructor picks the kind and run branches on it; fields the other kind does not use stay
 * null or false. run makes server and account calls and sends its screen work back through
 * runOnUiThread, so it is meant to run on a worker thread.
 */
package app.actions;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.services.ChatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.activity.ActivityTask;
import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import app.emoji.EventDispatcher;
import app.error.MissingModelException;
import app.runner.TaskRunner;
import app.ui.BaseActivity;
import io.sentry.Sentry;
import app.error.MessageServerException;

/**
 * Background work a screen starts. The overlay kind finishes showOverlay once the service is
 * disconnected: the account is logged out (with clearCache fully: its data, settings and push
 * token), a problem the user reported goes to the crash reporter, and the screen closes to the
 * login screen. The member kind makes a group member an admin, or an admin a plain member again.
 */
public final class ActionRunnable implements Runnable {

    public static final int KIND_OVERLAY = 0;
    public static final int KIND_MEMBER = 1;

    public final int kind;
    public final BaseActivity activity;
    public final ChatService service;
    public final ActionSheet actionSheet;
    public final boolean appNotResponding;
    public final boolean clearCache;
    public final Chat chat;
    public final UserInfo member;
    public final boolean admin;

    /**
     * appNotResponding decides whether the crash reporter gets a message before the logout.
     */
    public ActionRunnable(ChatService service, boolean appNotResponding, BaseActivity activity, ActionSheet actionSheet, boolean clearCache) {
        this.kind = KIND_OVERLAY;
        this.service = service;
        this.appNotResponding = appNotResponding;
        this.activity = activity;
        this.actionSheet = actionSheet;
        this.clearCache = clearCache;
        this.chat = null;
        this.member = null;
        this.admin = false;
    }

    /**
     * admin true promotes the member to admin, false makes an admin a plain member.
     */
    public ActionRunnable(BaseActivity activity, Chat chat, UserInfo member, boolean admin) {
        this.kind = KIND_MEMBER;
        this.activity = activity;
        this.chat = chat;
        this.member = member;
        this.admin = admin;
        this.service = null;
        this.actionSheet = null;
        this.appNotResponding = false;
        this.clearCache = false;
    }

    @Override
    public void run() {
        if (kind == KIND_OVERLAY) {
            if (appNotResponding)
                Sentry.captureMessage("Problem reported by the user");

            // clearCache picks the no-argument logout; otherwise logout(false) runs.
            if (clearCache) AccountManager.getInstance(activity).logout();
            else AccountManager.getInstance(activity).logout(false);

            // TaskRunner kind 7 closes the screen, and the true flag makes it start the login
            // screen; this touches views, hence the UI thread.
            activity.runOnUiThread(new TaskRunner(7, new ActivityTask(activity, service, actionSheet, true)));
            return;
        }

        // Stays false unless the server reports success, so every other path ends in the error
        // toast.
        boolean changed = false;
        try {
            final Account account = chat.getAccount();
            // A chat with no account sends nothing and falls through to the toast.
            if (account != null) {
                final ApiClient apiClient = AccountManager.getInstance(activity).apiClient;
                final HashMap<String, Object> params = new HashMap<>();
                params.put("threadJid", chat.getJid());
                params.put("userJid", account.getJid());
                // The request carries a list with a single map, for example [{jid: the member's
                // JID, admin: true}].
                final List<Map<String, Object>> changedMembers = new ArrayList<>();
                final Map<String, Object> changedMember = new HashMap<>();
                changedMember.put("jid", member.getJid());
                changedMember.put("admin", admin);
                changedMembers.add(changedMember);
                params.put("changedMembers", changedMembers);

                final Object result = apiClient.sendRequest("chat", "inviteAndChangeMember", params);
                // A null reply or a String reply counts as failure; any other reply must hold a
                // non-null success entry.
                changed = result != null && !(result instanceof String)
                        && ApiClient.toMap(result).get("success") != null;
                if (changed) {
                    // The member's new type comes with the thread, fetched again as after a members event.
                    AccountManager.getInstance(activity).getChatFromServer(chat.getJid(), account, true, false);
                    // Dispatched after the refetch, so listeners read the member's new type.
                    EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.MEMBERS_UPDATED));
                }
            }
        } catch (MissingModelException | MessageServerException ignored) {
        }

        // Swallowed exceptions also end here, and the toast is shown on the UI thread.
        if (!changed)
            activity.runOnUiThread(() -> ChatHelper.showToast(activity, ResourceIds.error));
    }
}
