/*
 * Runs one of many unrelated background jobs, chosen by the integer kind and fed by three untyped
 * slots: target, value and extra. The jobs include loading images, emitting on sockets, logging
 * in, sending delivery receipts, chat API calls for last-seen, subject, settings and members,
 * toggling WorkManager constraint proxies, acknowledging cloud messages, and merging search pages.
 * The constructor used decides which slot holds which object, and each case casts the slots back
 * to the types it expects. A task therefore works only when its kind and slot layout match what
 * that case reads. Many cases block on network or database work and then hand results to the UI
 * through runOnUiThread, a Handler or View.post.
 */
package app.task;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.work.Logger;

import com.rensator.android.library.ApiClient;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.ForwardActivity;
import com.rensator.messenger.LoginActivity;
import com.google.android.play.core.assetpacks.zzbn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.Subscription;

import actions.SessionAction;
import assetpacks.SessionStore;
import app.runner.ExecutorHolder;
import app.runner.MessageTask;
import app.async.ResultPoster;
import app.callbacks.ResultCallback;
import app.chat.settings.ChatSettingsState;
import app.chat.util2.CallStream;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.clicks.DispatchRunnable;
import app.clicks.TaskRunnable;
import messaging.MessageTokenRequest;
import app.cloudmsg.MessengerConnection;
import app.cloudmsg.NotificationIntent;
import app.core.TaskUtils;
import app.emoji.AnalyticsTracker;
import app.emoji.AttachmentPreviewTask;
import app.emoji.ConferenceCallManager;
import app.emoji.ImageCache;
import app.emoji.ImageDownloadTask;
import app.emoji.OwnStreamHolder;
import app.error.MessageServerException;
import app.error.MissingModelException;
import font.FontResultCallback;
import types.ChatType;
import actions.ActionRunnable;
import io.socket.client.Ack;
import io.socket.client.Socket;
import helpers.MapUtil;
import app.ui.ChatHostActivity;
import app.ui.ChatSettingsTask;
import app.ui.LoginUiTask;
import app.ui.LoginUiTask2;
import app.ui.StringResources;
import app.ui.UiTask;
import app.ui2.MainViewHolder;
import app.chat.settings.ProfileActionListener;
import app.chat.settings.SearchResultAdapter;
import app.work.TaskProcessor;
import androidx.work.WorkInfo;

/**
 * Runnable whose only behaviour is the switch in run; the fields are public and mutable apart from
 * kind, so a creator may fill slots after construction and before the task is executed.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; any value without its own case falls through to the default
     * search-page branch.
     */
    public final int kind;
    /**
     * The meaning of target, value and extra differs per kind; each case's casts define what must
     * be stored here.
     */
    public Object target;
    public Object value;
    public Object extra;

    /**
     * Fixes kind 24, which reads value as a Callable, target as a Handler and extra as a
     * FontResultCallback; all three start null, so they must be assigned before run.
     */
    public DispatchTask() {
        this.kind = 24;
    }

    /**
     * The first argument goes into target and the second into value, not in parameter order, and
     * extra starts null.
     */
    public DispatchTask(Object argumentList, Serializable serializable, int kind) {
        this.kind = kind;
        this.target = argumentList;
        this.value = serializable;
        this.extra = null;
    }

    /**
     * The parameter order is value, extra, target, which differs from the field order of the
     * five-argument constructor below.
     */
    public DispatchTask(Object value, Object extra, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Assigns the slots in target, value, extra order; the boolean only gives this constructor a
     * signature distinct from the four-argument one.
     */
    public DispatchTask(int kind, Object target, Object value, Object extra, boolean ignore) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Lays the slots out as case 9 reads them: the processor in value, the work state in extra and
     * the logger in target.
     */
    public DispatchTask(TaskProcessor processor, WorkInfo.State state, Logger tracker) {
        this.kind = 9;
        this.value = processor;
        this.extra = state;
        this.target = tracker;
    }

    /**
     * Used by kind 10: target is a task2.TaskRunnable whose target is the WebImageView, value is a
     * file path that must not be null, and extra is the ImageCache used when the path is empty.
     */
    private void updateImage() {
        if (!((String) this.value).isEmpty()) {
            WebImageView.loadFile((WebImageView) ((app.task2.TaskRunnable) this.target).target, (String) this.value);
            ((WebImageView) ((app.task2.TaskRunnable) this.target).target).loading = true;
        } else {
            // With no local path, the image is fetched from the view's url; a null or empty url
            // leaves the view untouched.
            ImageCache ic = (ImageCache) this.extra;
            String url = ((WebImageView) ((app.task2.TaskRunnable) this.target).target).url;
            if (url != null && !url.isEmpty()) {
                // skip urls that are already being downloaded
                synchronized (ic.queue) {
                    // The check and the add share the lock on ic.queue, so two tasks racing on the
                    // same url start only one download thread.
                    if (ic.queue.contains(url)) return;
                    ic.queue.add(url);
                }
                // Each newly queued url gets its own plain Thread rather than a pooled executor.
                new Thread(new ImageDownloadTask(ic, url)).start();
            }
        }
    }

    /**
     * The proxies are public receivers inside a package-private WorkManager class, so they are
     * named by class name.
     */
    private static void setProxyEnabled(Context context, String proxy, boolean enabled) {
        // The proxy name is appended after a dollar sign to form the nested class name, e.g.
        // "BatteryNotLowProxy" gives the component
        // "androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy".
        ComponentName component = new ComponentName(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$" + proxy);
        // DONT_KILL_APP asks the package manager to change the component state without stopping
        // the running process.
        context.getPackageManager().setComponentEnabledSetting(component, enabled
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void run() {
        // Holds a call result that cases 21 and 24 read after their try blocks, so it is declared
        // outside the switch.
        Object ret = null;
        switch (this.kind) {
            case 11:
                // Kind 11: value is a local path and target is an ActionRunnable carrying the view
                // and its attachment.
                String url = (String) this.value;
                if (!url.isEmpty()) {
                    WebImageView.loadFile(((ActionRunnable) this.target).target, url);
                    ((ActionRunnable) this.target).target.loading = true;
                } else {
                    Attachment attachment = ((ActionRunnable) this.target).attachment;
                    ImageCache imageCache2 = (ImageCache) this.extra;
                    // With an empty path, a preview thread starts only when the attachment reports
                    // a preview; otherwise nothing is loaded.
                    if (attachment.getHasPreview()) {
                        new Thread(new AttachmentPreviewTask(imageCache2, attachment)).start();
                    }
                }
                return;
            case 1:
                // Kind 1: value holds the event name and extra the raw argument array for the
                // socket emit.
                String target = (String) this.value;
                Object[] argsList = (Object[]) this.extra;
                // a trailing callback argument is split off from the remaining arguments
                Ack argumentList = argsList.length > 0 && argsList[argsList.length - 1] instanceof Ack ? (Ack) argsList[argsList.length - 1] : null;
                Object[] userArgs = (Object[]) this.extra;
                if (argumentList != null) {
                    // The copy is one shorter, so the loop copies every element except the
                    // trailing Ack.
                    userArgs = new Object[userArgs.length - 1];
                    for (int i = 0; i < userArgs.length; i++) userArgs[i] = ((Object[]) this.extra)[i];
                }
                // The socket emits reserved event names directly and sends all others as a packet.
                ((Socket) this.target).emit(target, userArgs, argumentList);
                return;
            case 21:
                // Kind 21: value is the username or email, extra the password-like second
                // argument, and target the LoginActivity whose controller performs the blocking
                // request.
                String usernameEmail = (String) this.value;
                boolean success = false;
                // true when no generic failure message should follow
                boolean errorTriggered = true;
                ((LoginActivity) this.target).otpLoginId = null;
                ((LoginActivity) this.target).otpSecret = null;
                ((LoginActivity) this.target).otpUri = null;
                // The otpLoginId fields are cleared first because the final branch tests
                // otpLoginId to decide whether the generic failure message is also shown.
                try {
                    // An empty username posts LoginUiTask 4 without calling the server; success
                    // stays false and errorTriggered stays true, so only LoginUiTask 2 follows.
                    if (usernameEmail.isEmpty()) {
                        ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 4));
                    } else {
                        // requestType 35 takes the forgetAccountLoginId path, where success means
                        // a non-null result, which is then handed to UiTask 14.
                        if (((LoginActivity) this.target).requestType == 35) {
                            ret = ((LoginActivity) this.target).controller.forgetAccountLoginId(usernameEmail, (String) this.extra);
                            success = ret != null;
                        } else {
                            success = ((LoginActivity) this.target).controller.login(usernameEmail, (String) this.extra);
                        }
                        // Reached only when the request returned without throwing, so a plain
                        // false result still gets the generic failure message below.
                        errorTriggered = false;
                    }
                } catch (MessageServerException mse) {
                    // Each listed code posts its own LoginUiTask and leaves errorTriggered true,
                    // so the generic message is suppressed; only MessageServerException is caught,
                    // and any other exception leaves run.
                    if (mse.errorCode == -32116 || mse.errorCode == -32130) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 5));
                    else if (mse.errorCode == -43201) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 6));
                    else if (mse.errorCode == -32159) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 7));
                    else if (mse.errorCode == -32160) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 8));
                    else if (mse.errorCode == -32151) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 9));
                    else if (mse.errorCode == -32176) {
                        // For this code, error data is stored first and the specific task is
                        // posted only if that storage set otpLoginId; otherwise the generic
                        // message still follows, since errorTriggered is false.
                        errorTriggered = false;
                        LoginActivity.storeLoginErrorData(((LoginActivity) this.target), mse);
                        if (((LoginActivity) this.target).otpLoginId != null) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 10));
                    } else if (mse.errorCode == -32177) {
                        // Same handling as the previous code but with LoginUiTask 11.
                        errorTriggered = false;
                        LoginActivity.storeLoginErrorData(((LoginActivity) this.target), mse);
                        if (((LoginActivity) this.target).otpLoginId != null) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 11));
                    } else if (mse.errorCode == -32178) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 12));
                    else if (mse.errorCode == -32180) {
                        ((LoginActivity) this.target).currentVersionSupported = false;
                        ((LoginActivity) this.target).versionSupportChecked = true;
                        ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 0));
                    } else if (mse.errorCode == -32182) {
                        ((LoginActivity) this.target).clientConsumerBlocked = true;
                        ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 1));
                    } else if (mse.errorCode == -32188) LoginActivity.handleIdpListError(((LoginActivity) this.target), mse);
                    else if (mse.errorCode == -32194) LoginActivity.handleIdpListError(((LoginActivity) this.target), mse);
                    else if (mse.errorCode == -32200) LoginActivity.handleIdpListError(((LoginActivity) this.target), mse);
                    else if (mse.errorCode == -32193) {
                        ((LoginActivity) this.target).runOnUiThread(new UiTask(13, this, mse));
                    } else errorTriggered = false;
                    // success is still false here, so the failure branch below always runs after a
                    // caught error.
                    ret = null;
                }
                // A standard login stores the address through ChatHelper.encryptGeneral and
                // records the login method before posting LoginUiTask2.
                if (success) {
                    if (((LoginActivity) this.target).requestType == 35) {
                        ((LoginActivity) this.target).runOnUiThread(new UiTask(14, this, ret));
                    } else {
                        ((LoginActivity) this.target).preferences.putString(".email_last_used", ChatHelper.encryptGeneral(usernameEmail));
                        ((LoginActivity) this.target).preferences.putString(".login_method_last_used", "email_username_login_method");
                        ((LoginActivity) this.target).runOnUiThread(new LoginUiTask2(this));
                    }
                } else {
                    ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 2));
                    // Example: the server throws an unlisted code, so errorTriggered is false and
                    // otpLoginId is null, and both LoginUiTask 2 and 3 are posted; with code
                    // -32116 only task 2 is posted.
                    if (!errorTriggered && ((LoginActivity) this.target).otpLoginId == null) ((LoginActivity) this.target).runOnUiThread(new LoginUiTask(this, 3));
                }
                return;
            case 6:
                // Kind 6: value is the incoming message, target the ChatManager2 and extra the
                // account the receipt should come from.
                MessageData msgData = (MessageData) this.value;
                Chat chat = null;
                try {
                    // A MissingModelException leaves chat null, and the message is then neither
                    // marked nor stored.
                    chat = msgData.getChat();
                } catch (MissingModelException e){

                }
                if (chat != null) {
                    // Multi-user chats start as isBlocked, so their messages are marked received
                    // and stored locally without sending a receipt, as are messages from blocked
                    // users.
                    boolean isBlocked = chat.isMultiUserChat();
                    UserInfo startChatTarget = null;
                    try {
                        startChatTarget = msgData.getUser();
                    } catch (MissingModelException e){

                    }
                    // A message whose user model is missing is left unprocessed, even in a
                    // multi-user chat.
                    if (startChatTarget != null) {
                        if (startChatTarget.isBlocked()) isBlocked = true;
                        if (isBlocked) {
                            msgData.setReceived(true);
                            ((ChatManager2) this.target).database.storeMessage(msgData);
                        } else {
                            Account acc = null;
                            try {
                                acc = chat.getAccount();
                            } catch (MissingModelException e){

                            }
                            // A receipt is sent only when the chat's account has the same id as
                            // the account in extra and that account is connected.
                            if (acc != null && acc.getId() == ((Account) this.extra).getId()) {
                                if (ChatManager2.isAccountConnected(acc)) {
                                    XmppManager xmppConn2 = ((ChatManager2) this.target).getXmppConnection(acc, true);
                                    // The message is marked received and stored only when the XMPP
                                    // connection exists and sendDeliveryReceipt returns non-null;
                                    // on failure it stays unmarked.
                                    if (xmppConn2 != null && xmppConn2.sendDeliveryReceipt(chat.getJid(), msgData.getReferenceId()) != null) {
                                        msgData.setReceived(true);
                                        ((ChatManager2) this.target).database.storeMessage(msgData);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 9:
                ((TaskProcessor) this.value).process((WorkInfo.State) this.extra, (Logger) this.target);
                return;
            case 12:
                // Kind 12: value is the account and extra the room string; the room action code 3
                // is sent, and on failure the call manager leaves the room so the client does not
                // stay joined.
                if (((OwnStreamHolder) this.target).owner.callManager.chatService.sendWebRtcRoomAction((Account) this.value, (String) this.extra, 3)) {
                    AnalyticsTracker.logger.log("v" + ".openOwnStream() Sent joined session action");
                } else {
                    AnalyticsTracker.logger.log("v" + ".openOwnStream() Unable to send joined session action");
                    ((OwnStreamHolder) this.target).owner.callManager.leaveRoom();
                }
                return;
            case 2:
                ((io.socket.engineio.client.Socket) this.target).send((String) this.value, (Runnable) this.extra);
                return;
            case 3:
                ((io.socket.engineio.client.Socket) this.target).send((byte[]) this.value, (Runnable) this.extra);
                return;
            case 24:
                try {
                    // Any Exception from the Callable leaves ret null, and the callback is still
                    // posted, so it receives null both on failure and on a null result.
                    ret = ((Callable) this.value).call();
                } catch (Exception e) {

                }
                ((Handler) this.target).post(new app.chat.settings.TaskRunnable(6, (FontResultCallback) this.extra, ret, false));
                return;
            case 5: {
                MessageTask messageTask;
                // Kind 5: extra wraps the received message intent, value is a Context and target a
                // CountDownLatch.
                Intent intent = ((NotificationIntent) this.extra).intent;
                String string = intent.getStringExtra("google.message_id");
                // The id comes from "google.message_id", falling back to "message_id"; if both are
                // absent or empty, an already completed task with a null result stands in for the
                // request.
                if (TextUtils.isEmpty(string == null ? intent.getStringExtra("message_id") : string)) {
                    messageTask = TaskUtils.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    String messageId = intent.getStringExtra("google.message_id");
                    bundle.putString("google.message_id", messageId == null ? intent.getStringExtra("message_id") : messageId);
                    Integer productId;
                    // hasExtra is checked first because getIntExtra returns the default 0 for a
                    // missing key, which would look like a real product id.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    } else {
                        productId = null;
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    MessengerConnection connection = MessengerConnection.getInstance((Context) this.value);
                    int requestId;
                    // The counter is read and incremented under the connection's lock, so
                    // concurrent tasks get distinct request ids.
                    synchronized (connection) {
                        requestId = connection.nextRequestId++;
                    }
                    messageTask = connection.send(new MessageTokenRequest(requestId, 2, bundle, 0));
                }
                // Both branches reach this point, so the listener built around the latch in target
                // is attached even when no request was sent.
                messageTask.addCompleteListener(ExecutorHolder.IMMEDIATE, new ResultCallback(18, (CountDownLatch) this.target));
                return;
            }
            case 16:
                ((ChatHostActivity) this.target).chatManager.forwardMessage((MessageData) this.value, (List) this.extra);
                return;
            case 15:
                // Kind 15: a MessageServerException from adding members is swallowed, and nothing
                // reports the failure.
                try {
                    ((ChatHostActivity) this.target).chatManager.addMembersToChat((Chat) this.value, (List) this.extra);
                } catch (MessageServerException e) {

                }
                return;
            case 14:
                ((ConferenceCallManager) this.target).chatService.sendWebRtcRecording(((ConferenceCallManager) this.target).account, (String) this.value, (String) this.extra, false, false);
                return;
            case 13:
                // Kind 13: a null stream skips the lookup, and the ActionCallback in extra is then
                // never called.
                if (this.value != null) {
                    // The stream id is first looked up among remote subscriptions; the own
                    // publication is checked only when no subscription matches.
                    Subscription presenterClientSubscription = (Subscription) ((ConferenceCallManager) this.target).remoteParticipants.get(((CallStream) this.value).getId());
                    ActionCallback actionCallback = (ActionCallback) this.extra;
                    if (presenterClientSubscription != null) {
                        presenterClientSubscription.getStats(actionCallback);
                    } else if (((ConferenceCallManager) this.target).publication != null && ((ConferenceCallManager) this.target).publication.id().equals(((CallStream) this.value).getId())) {
                        ((ConferenceCallManager) this.target).publication.getStats(actionCallback);
                    } else {
                        // When neither a subscription nor the publication matches the id, the
                        // failure is reported through the same callback.
                        String error = "Unable to determine subscription or publication for CallStream: " + ((CallStream) this.value).getId();
                        actionCallback.onFailure(new OwtError(error));
                    }
                }
                return;
            case 8: {
                // Kind 8: value is the chat, target the ChatManager2 and extra the user jid; seen
                // becomes true only when the server returns Boolean true.
                boolean seen = false;
                // Multi-user chats use the chat jid as threadJid; one-to-one chats use the
                // conversation id from getConversation.
                if (((Chat) this.value).isMultiUserChat()) {
                    ApiClient apiClient = ((ChatManager2) this.target).apiClient;
                    HashMap params = MapUtil.params(apiClient, "threadJid", ((Chat) this.value).getJid(), "userJid", (String) this.extra);
                    Object response = null;
                    try {
                        response = apiClient.call("chat", "setLastSeen", params);
                    } catch (MessageServerException e) {

                    }
                    // A null response, an exception or a String response all leave seen false.
                    if (response != null && !(response instanceof String)) {
                        seen = ((Boolean) response).booleanValue();
                    }
                } else {
                    String conversation = ((ChatManager2) this.target).getConversation((Chat) this.value);
                    // An empty conversation id skips the server call, so seen stays false.
                    if (!conversation.isEmpty()) {
                        ApiClient apiClient = ((ChatManager2) this.target).apiClient;
                        HashMap params = MapUtil.params(apiClient, "conversation", conversation, "userJid", (String) this.extra);
                        Object response = null;
                        try {
                            response = apiClient.call("chat", "setConversationLastSeen", params);
                        } catch (MessageServerException e) {

                        }
                        if (response != null && !(response instanceof String)) {
                            seen = ((Boolean) response).booleanValue();
                        }
                    }
                }
                if (seen) {
                    // The chat is reloaded by id from the database, so the flag is set on the
                    // stored record rather than on the object passed in; a chat missing from the
                    // database is skipped.
                    Chat seenChat = ((ChatManager2) this.target).database.findChatById(((Chat) this.value).getId());
                    if (seenChat != null) {
                        seenChat.setHasSeen(true);
                        ((ChatManager2) this.target).saveChat(seenChat);
                    }
                }
                return;
            }
            case 10:
                // Kind 10 delegates to updateImage, which reads the slots in its own layout.
                updateImage();
                return;
            case 4:
                try {
                    // Kind 4: missing keys default to false, so any proxy not named in the intent
                    // is disabled.
                    boolean batteryNotLowProxyEnabled = ((Intent)this.value).getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingProxyEnabled = ((Intent)this.value).getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowProxyEnabled = ((Intent)this.value).getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkStateProxyEnabled = ((Intent)this.value).getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Context context = (Context)this.extra;
                    Logger.get();
                    // Each call enables or disables one ConstraintProxy receiver by its nested
                    // class name through setProxyEnabled.
                    setProxyEnabled(context, "BatteryNotLowProxy", batteryNotLowProxyEnabled);
                    setProxyEnabled(context, "BatteryChargingProxy", batteryChargingProxyEnabled);
                    setProxyEnabled(context, "StorageNotLowProxy", storageNotLowProxyEnabled);
                    setProxyEnabled(context, "NetworkStateProxy", networkStateProxyEnabled);
                } finally {
                    ((BroadcastReceiver.PendingResult)this.target).finish();
                }
                return;
            case 19: {
                // Kind 19: value is the new subject, target the settings activity supplying chat
                // and manager, and extra the activity that shows the failure.
                boolean changeSubjectSuccess = false;
                ChatManager2 chatManager = ((ChatSettingsActivity) this.target).chatManager;
                Chat groupChat = ((ChatSettingsActivity) this.target).chat;
                // Only GROUP chats are sent to the server; any other type goes straight to the
                // failure path.
                if (groupChat.getType() == ChatType.GROUP) {
                    Account cAccount = null;
                    try {
                        cAccount = groupChat.getAccount();
                    } catch (MissingModelException ignored) {}
                    if (cAccount != null) {
                        ApiClient apiClient = chatManager.apiClient;
                        HashMap params = MapUtil.params(apiClient, "threadJid", groupChat.getJid(), "userJid", cAccount.getJid());
                        params.put("subject", (String) this.value);
                        Object response = null;
                        try {
                            response = apiClient.call("chat", "changeSubject", params);
                        } catch (MessageServerException ignored) {}
                        // a String response counts as success here
                        if (response != null && (response instanceof String || ((Boolean) response).booleanValue())) {
                            // The local chat is changed and saved only after the server accepts,
                            // so a failed call leaves the stored subject as it was.
                            groupChat.setSubject((String) this.value);
                            chatManager.saveChat(groupChat);
                            changeSubjectSuccess = true;
                        }
                    }
                }
                // DelayedRunnable 9 runs on the UI thread for every failure: wrong chat type,
                // missing account, exception, or rejected response.
                if (!changeSubjectSuccess) {
                    ((ChatSettingsActivity) this.extra).runOnUiThread(new DelayedRunnable(9, this));
                }
                return;
            }
            case 18: {
                // Kind 18: value is a ChatSettingsState, and changes are sent only when the
                // current user is owner or admin of a non-null chat.
                boolean changeSettingsSuccess = false;
                ChatManager2 chatManager = ((ChatSettingsActivity) this.target).chatManager;
                Chat chat2 = ((ChatSettingsActivity) this.target).chat;
                if (chat2 != null && (chat2.isOwner() || chat2.isAdmin())) {
                    Account cAccount = null;
                    try {
                        cAccount = chat2.getAccount();
                    } catch (MissingModelException ignored) {}
                    if (cAccount != null) {
                        ApiClient apiClient = chatManager.apiClient;
                        HashMap params = MapUtil.params(apiClient, "userJid", cAccount.getJid(), "threadJid", chat2.getJid());
                        ChatSettingsState state = (ChatSettingsState) this.value;
                        boolean allowContacts = state.allowContacts;
                        boolean allowPrivate = state.allowPrivate;
                        HashMap settings = new HashMap<>();
                        // "private" is derived: it is true only when both allowContacts and
                        // allowPrivate are false. Example: allowContacts false and allowPrivate
                        // true give private false.
                        settings.put("private", !(allowContacts || allowPrivate));
                        settings.put("allowContacts", allowContacts);
                        settings.put("allowPrivate", allowPrivate);
                        settings.put("allowMemberInvite", state.allowMemberInvite);
                        settings.put("showMessageHistory", state.showMessageHistory);
                        settings.put("autoClose", state.autoClose);
                        settings.put("closeAfter", state.closeAfter);
                        settings.put("autoExpire", state.autoExpire);
                        settings.put("expireAfter", state.expireAfter);
                        settings.put("mailConversation", state.mailConversation);
                        settings.put("ownerForwardAllMessages", state.ownerForwardAll);
                        settings.put("contactsForwardAllMessages", state.contactsForwardAll);
                        settings.put("coWorkerForwardAllMessages", state.coworkerForwardAll);
                        settings.put("conferenceMixing", state.conferenceMixing);
                        settings.put("conferenceStartEverybody", state.conferenceStartEverybody);
                        settings.put("conferenceSpeaker", state.conferenceSpeaker);
                        params.put("settings", settings);
                        Object response = null;
                        try {
                            response = apiClient.call("chat", "changeSettings", params);
                        } catch (MessageServerException ignored) {}
                        // Unlike the subject change, a String response counts as failure here;
                        // only Boolean true marks success.
                        if (response != null && !(response instanceof String)) {
                            changeSettingsSuccess = ((Boolean) response).booleanValue();
                        }
                        // The chat model is updated from the same state and saved only after the
                        // server confirms, so local settings never get ahead of the server.
                        if (changeSettingsSuccess) {
                            chat2.setAllowContacts(((ChatSettingsState) this.value).allowContacts);
                            chat2.setAllowPrivate(((ChatSettingsState) this.value).allowPrivate);
                            chat2.setAllowMemberInvite(((ChatSettingsState) this.value).allowMemberInvite);
                            chat2.setShowMessageHistory(((ChatSettingsState) this.value).showMessageHistory);
                            chat2.setAutoClose(((ChatSettingsState) this.value).autoClose);
                            chat2.setCloseAfter(((ChatSettingsState) this.value).closeAfter);
                            chat2.setAutoExpire(((ChatSettingsState) this.value).autoExpire);
                            chat2.setExpireAfter(((ChatSettingsState) this.value).expireAfter);
                            chat2.setMailConversation(((ChatSettingsState) this.value).mailConversation);
                            chat2.setOwnerForwardAllMessages(((ChatSettingsState) this.value).ownerForwardAll);
                            chat2.setContactsForwardAllMessages(((ChatSettingsState) this.value).contactsForwardAll);
                            chat2.setCoworkerForwardAllMessages(((ChatSettingsState) this.value).coworkerForwardAll);
                            chat2.setConferenceMixing(((ChatSettingsState) this.value).conferenceMixing);
                            chat2.setConferenceStartEverybody(((ChatSettingsState) this.value).conferenceStartEverybody);
                            chat2.setConferenceSpeaker(((ChatSettingsState) this.value).conferenceSpeaker);
                            chatManager.saveChat(chat2);
                        }
                    }
                }
                // DelayedRunnable 8 reports every failure path on the UI thread, including a chat
                // without owner or admin rights.
                if (!changeSettingsSuccess) {
                    ((ChatSettingsActivity) this.extra).runOnUiThread(new DelayedRunnable(8, this));
                }
                return;
            }
            case 17:
                ((ChatSettingsActivity) this.target).runOnUiThread(new ChatSettingsTask(this, 0));
                try {
                    // An empty extra list means value's members are added directly; otherwise
                    // inviteMembers receives both lists.
                    boolean hasInvitePermission = ((List)this.extra).isEmpty();
                    if (hasInvitePermission ? ((ChatSettingsActivity) this.target).chatManager.addMembersToChat(((ChatSettingsActivity) this.target).chat, (List)this.value) : ((ChatSettingsActivity) this.target).chatManager.inviteMembers(((ChatSettingsActivity) this.target).chat, (List)this.value, (List)this.extra)) ((ChatSettingsActivity) this.target).runOnUiThread(new ChatSettingsTask(this, 1));
                    else ((ChatSettingsActivity) this.target).runOnUiThread(new ChatSettingsTask(this, 2));
                } catch (MessageServerException mse) {
                    // For error code -32170, savedIndex is filled with the chat's maximum member
                    // limit before the UI task runs, so that task can read it; other codes pass
                    // false.
                    boolean chatLimitReached = mse.errorCode == -32170;
                    if (chatLimitReached) ((ChatSettingsActivity) this.target).savedIndex = ((ChatSettingsActivity) this.target).chatManager.getMaxMembersLimit(((ChatSettingsActivity) this.target).chat);
                    ((ChatSettingsActivity) this.target).runOnUiThread(new DispatchRunnable(this, chatLimitReached, 4));
                }
                return;
            case 20: {
                // Kind 20: target is a UiTask whose target is the ForwardActivity; extra and value
                // are two lists of chats, each producing its own message.
                ForwardActivity forwardActivity = (ForwardActivity) ((UiTask) this.target).target;
                // One chat in extra gives a message built from a resource string and that chat's
                // subject; more than one gives a fixed toast; an empty list shows nothing.
                if (((List) this.extra).size() == 1) {
                    StringBuilder builder = new StringBuilder();
                    org.bouncycastle.crypto.io.StringHelper.appendString(forwardActivity.getResources(), ResourceIds.hash_dd90e0910410c1df104b3507c307f7c8, builder, " ");
                    ChatHelper.showCustomToast(forwardActivity, builder.append(((Chat) ((List) this.extra).get(0)).getSubject()).toString(), false, true);
                } else if (((List) this.extra).size() > 1) {
                    ChatHelper.showToastWithOptions(forwardActivity, ResourceIds.hash_882e5938fbcb45eb1fb0a6ee65bafd9f, false, true);
                }
                // The same rule applies to value, with a different resource string and toast.
                if (((List) this.value).size() == 1) {
                    StringBuilder builder = new StringBuilder();
                    org.bouncycastle.crypto.io.StringHelper.appendString(forwardActivity.getResources(), ResourceIds.hash_b28577db75cafcf41ee7012b19d049b9, builder, " ");
                    ChatHelper.showCustomToast(forwardActivity, builder.append(((Chat) ((List) this.value).get(0)).getSubject()).toString(), false, false);
                } else if (((List) this.value).size() > 1) {
                    ChatHelper.showToast(forwardActivity, ResourceIds.hash_0a8c71193fc58c0102a6c1747220d687);
                }
                // With exactly one chat in value and none in extra, RESULT_OK (-1) carries that
                // chat's id; with extra empty otherwise, RESULT_OK carries no data; a non-empty
                // extra sets no result.
                if (((List) this.value).size() == 1 && ((List) this.extra).isEmpty()) {
                    Intent result = new Intent();
                    result.putExtra(forwardActivity.getResources().getString(StringResources.key_chat_id), ((Chat) ((List) this.value).get(0)).getId());
                    forwardActivity.setResult(-1, result);
                } else if (((List) this.extra).isEmpty()) forwardActivity.setResult(-1);
                forwardActivity.finish();
                ((ForwardActivity) ((UiTask) this.target).target).finish();

                return;
            }
            case 0: {
                // Kind 0: value is the activity, extra the Bundle passed to SessionAction 1, and
                // target the object given to ResultPoster.
                BaseActivity activity = (BaseActivity) this.value;
                SessionStore taskRunner = activity.taskRunner;
                // The Boolean returned by the session store decides whether the poster is queued
                // and the cache refreshed; false does neither.
                if ((Boolean)taskRunner.call(new SessionAction(1, taskRunner, (Bundle)this.extra))) {
                    activity.handler.post(new ResultPoster(activity, (zzbn)this.target));
                    activity.cacheSupplier.get().refresh();
                }
                // break and return behave the same in this switch, since nothing follows it in
                // run.
                break;
            }
            case 25: {
                // Kind 25 loads the theme on this thread, then posts it to the view in target so
                // it is applied on the UI thread.
                ThemeData themeData = ((ChatManager2) this.value).loadTheme((String) this.extra, true);
                ((android.view.View) this.target).post(new app.chat.settings.TaskRunnable(7, this, themeData));
                break;
            }
            case 7:
                ((ChatManager2) this.target).getChatFromServer(((Chat) this.value).getJid(), (Account) this.extra, true, false);
                break;
            case 22:
                // Kind 22 fetches the "user" verification services on this thread and posts the
                // list through the adapter's handler.
                ArrayList l = ((ProfileActionListener) this.target).adapter.client.getVerificationServices("user");
                ((ProfileActionListener) this.target).adapter.handler.post(new app.chat.settings.TaskRunnable(3, this, l));
                break;
            case 23:
                // Kind 23 sends the value string to forgotPassword and posts the Boolean result as
                // DispatchRunnable 9.
                boolean recommend = ((ProfileActionListener) this.target).adapter.client.forgotPassword((String) this.value);
                ((ProfileActionListener) this.target).adapter.handler.post(new DispatchRunnable(this, recommend, 9));
                break;
            default:
                // Every kind without its own case lands here: value is the query the page was
                // requested for, extra the result page and target the MainViewHolder.
                MainViewHolder holder = (MainViewHolder) this.target;

                // A page for an older query is dropped. Only results matching the current
                // searchText are applied.
                if (((String) this.value).equals(holder.mainView.searchText)) {
                    List list = (List) this.extra;
                    // An empty page marks the search finished. Any other page advances listPage
                    // for the next request.
                    if (list.isEmpty()) {
                        holder.mainView.listLoadedAll = true;
                    } else {
                        holder.mainView.listPage++;
                    }

                    // Without a searchHelper, listPage and listLoadedAll still advance, but no
                    // results are shown.
                    if (holder.mainView.searchHelper != null) {
                        // When the helper still holds an older query, it is cleared and redrawn
                        // before this page is merged, so results from two queries never mix.
                        if (!holder.mainView.searchText.equals(holder.mainView.searchHelper.searchString)) {
                            holder.mainView.searchHelper.searchString = holder.mainView.searchText;
                            holder.mainView.searchHelper.clear();
                            holder.mainView.searchHelper.notifyDataSetChanged();
                        }

                        // The placeholder appears only when this page is empty and the adapter has
                        // no items; an empty page after earlier results keeps the list.
                        if (list.isEmpty() && holder.mainView.searchHelper.items.size() == 0) {
                            holder.mainView.showPlaceholder(true);
                            holder.mainView.searchHelper.progressShown = false;
                        } else {
                            SearchResultAdapter adapter2 = holder.mainView.searchHelper;

                            boolean changed = false;
                            if (!list.isEmpty()) {
                                for (Object object : list) {
                                    // Items already loaded are skipped, so repeated pages add no
                                    // duplicates. sort runs only when at least one item was
                                    // added.
                                    if (!adapter2.results.contains(object)) {
                                        adapter2.results.add(object);
                                        changed = true;
                                    }
                                }
                            }
                            if (changed) adapter2.sort();

                            // Called after every non-empty merge, and after an empty page when
                            // items already exist.
                            holder.mainView.updateListVisibility(false);
                        }
                    }
                }

                break;
        }
    }
}
