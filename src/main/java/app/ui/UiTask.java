/*
 * Runs one of many UI and background actions, chosen by an integer type, and casts target and
 * payload to whatever that type expects. Each case reads state from the activity or helper passed
 * as target. It then updates views or calls AccountManager, ApiClient and DatabaseCache, and
 * several cases post their outcome back through runOnUiThread as another runnable. Some cases
 * chain: type 25 builds a login code and posts a new UiTask of type 24 with itself as target, so
 * type 24 reaches the QR code activity through that task's target. Type, target and payload are
 * final, so one instance repeats the same case on the same objects.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import app.ui.StringResources;
import com.rensator.android.library.json.JsonRpcError;
import com.rensator.android.library.json.JsonRpcResponse;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.ChatsActivity;
import com.rensator.messenger.EditPhotoActivity;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.ForwardActivity;
import com.rensator.messenger.IdpActivity;
import com.rensator.messenger.InviteActivity;
import com.rensator.messenger.LoginActivity;
import com.rensator.messenger.MainActivity;
import com.rensator.messenger.NewActivity;
import com.rensator.messenger.NewChatActivity;
import com.rensator.messenger.ProfileActivity;
import com.rensator.messenger.QRCodeActivity;
import com.rensator.messenger.RegisterActivity;
import com.rensator.messenger.ShareActivity;
import com.rensator.messenger.ViewMediaActivity;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.OptionToggle;

import app.chat.settings.ChatListAdapter;
import app.chat.settings.MemberListAdapter;
import app.chat.settings.ChatSettingsPagerAdapter;
import app.chat.settings.EditProfilePagerAdapter;
import app.chat.settings.MediaPagerAdapter;
import app.chat.settings.TaskRunnable;
import app.chat.util.LoginClickListener;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AttachmentUpload;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.conference.LayoutRunnable;
import app.config.AppConfig2;
import app.chat.settings.ChatSettingsState;
import config.ParcelableEntity;
import app.dialog.ChatDialogHolder;
import app.emoji.PreferenceStore;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.error.ServerErrorException;
import types.SortOrder;
import ui.AccountUpdateRunnable;
import ui.ChatUpdateRunnable;
import ui.ShareStateRunnable;
import app.store.DatabaseCache;
import app.task.DispatchTask;
import helpers.StringUtils;
import app.ui2.ZoomImageView;

import io.objectbox.Cursor;
import io.objectbox.exception.DbException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

/**
 * A type with no case of its own falls to the default branch, which casts target to TaskRunnable
 * and its target to ExportRequest. Any other target class fails there with a ClassCastException.
 */
public final class UiTask implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 28 have their own cases and every other value runs
     * the default export branch.
     */
    public final int type;

    /**
     * The object the case acts on; its runtime class must match the cast of the chosen case. For
     * example, types 7 and 8 need a ForwardActivity and type 25 needs a QRCodeActivity.
     */
    public final Object target;

    /**
     * Case-specific data such as a chat list, bitmap, account, string or date. Null handling
     * differs by case: types 10 and 18 check for a null Account, while type 0 needs a non-null
     * list because it calls isEmpty on it.
     */
    public final Object payload;

    public UiTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Every case ends in break, so exactly one branch runs per call.
        switch (type) {
            case 0: {
                DelayedRunnable runnable = (DelayedRunnable) target;
                List<Chat> chats = (List<Chat>) payload;

                ((ChatsActivity) runnable.host).adapter.hideProgress();
                // An empty result shows the placeholder string instead of adding rows. A non-empty
                // one adds the chats and passes -1 instead of a resource id to setPlaceholderText.
                if (chats.isEmpty()) {
                    ChatsActivity.setPlaceholderText((ChatsActivity) runnable.host,
                            StringResources.hash_c46095639ecee0b793817e7fa39b924b);
                } else {
                    ((ChatsActivity) runnable.host).adapter.addChats(chats);
                    ChatsActivity.setPlaceholderText((ChatsActivity) runnable.host, -1);
                }
                break;
            }
            case 1: {
                DetailsLoadTask task = (DetailsLoadTask) target;

                // Any previous selection in the member adapter is reset before the new user list
                // is shown, and a missing adapter is skipped.
                MemberListAdapter selectedUsers = task.activity.adapter;
                if (selectedUsers != null) selectedUsers.reset();
                task.activity.showUsers((List<UserInfo>) payload);
                break;
            }
            case 2: {
                DetailsLoadTask task = (DetailsLoadTask) target;
                UserInfo userInfo = (UserInfo) payload;

                MemberListAdapter selectedUsers = task.activity.adapter;
                if (selectedUsers != null) selectedUsers.reset();

                // A single user is wrapped in a one-element list so it goes through the same
                // showUsers path.
                List<UserInfo> result = new ArrayList<>();
                result.add(userInfo);
                task.activity.showUsers(result);
                break;
            }
            case 3: {
                // activity and resultActivity are the same EditPhotoActivity taken from the
                // listener. Its requestType picks which avatar is uploaded.
                EditPhotoClickListener listener = (EditPhotoClickListener) target;
                EditPhotoActivity activity = listener.activity;
                int mode = activity.requestType;
                EditPhotoActivity resultActivity = listener.activity;
                Bitmap bitmap = (Bitmap) payload;

                boolean success = false;
                // Mode 7 uploads the account avatar over HTTPS here, and mode 8 uploads a chat
                // avatar through AccountManager. Any other mode leaves success false and reports
                // failure.
                if (mode == 7) {
                    // Without an account or a bitmap, mode 7 skips the upload and success stays
                    // false.
                    AccountManager chatManager = activity.chatManager;
                    Account account = activity.account;
                    if (account != null && bitmap != null) {
                        // The bitmap is re-encoded as PNG, where the quality argument 100 has no
                        // effect because PNG is lossless. The bytes become the file part of the
                        // multipart body.
                        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
                        byte[] pngBytes = pngStream.toByteArray();
                        String jid = account.getJid();
                        ApiClient api = chatManager.api;

                        boolean uploaded = false;
                        HttpsURLConnection connection = null;
                        OutputStream outputStream = null;
                        try {
                            // The request goes to user/setAvatar under the API base URL. The
                            // boundary from ApiClient.createBoundary is handed to openConnection
                            // and also frames every part written below.
                            URL url = new URL(api.baseUrl + "user/setAvatar");
                            String boundary = ApiClient.createBoundary();
                            connection = api.openConnection(url, boundary);
                            connection.connect();
                            outputStream = new DataOutputStream(connection.getOutputStream());

                            // Body layout, in order: the userJid field from ApiClient.formField, a
                            // boundary line, the file part headers naming picture.png and
                            // image/png, a blank line, the raw PNG bytes, and then the closing
                            // boundary with trailing dashes. Lines end in a bare newline.
                            String header = ApiClient.formField(boundary, "userJid", jid) + "--" + boundary
                                    + "\n";
                            header = header
                                    + "Content-Disposition: form-data; name=\"contents\"; filename=\"picture.png\"\n";
                            header = header + "Content-Type: image/png\n\n";
                            ByteArrayInputStream headerStream = new ByteArrayInputStream(header.getBytes());
                            AppEnvironment.copyStream(headerStream, outputStream);
                            headerStream.close();

                            outputStream.write(pngBytes);

                            String footer = "\n--" + boundary + "--\n";
                            ByteArrayInputStream footerStream = new ByteArrayInputStream(footer.getBytes());
                            AppEnvironment.copyStream(footerStream, outputStream);
                            footerStream.close();
                            // The body stream is closed before the response is read so the request
                            // is complete. The finally block repeats the close for paths where an
                            // exception skipped this line.
                            outputStream.close();

                            // getResponseCode completes the exchange before getInputStream is
                            // read; the code itself is not inspected.
                            connection.getResponseCode();
                            InputStream inputStream = connection.getInputStream();
                            ByteArrayOutputStream responseStream = new ByteArrayOutputStream(8192);
                            AppEnvironment.copyStream(inputStream, responseStream);
                            inputStream.close();
                            String body = new String(responseStream.toByteArray());
                            responseStream.close();

                            // A JSON-RPC error is turned into MessageServerException, which the
                            // catch below absorbs. Server errors, I/O errors, and a null or
                            // result-less response therefore all leave uploaded false.
                            JsonRpcResponse response =
                                    api.jsonMapper.fromJson(body, JsonRpcResponse.class);
                            if (response != null) {
                                if (response.getError() != null) {
                                    JsonRpcError error = response.getError();
                                    throw new MessageServerException(error.getCode(), error);
                                }
                                if (response.getResult() != null) {
                                    uploaded = true;
                                }
                            }
                        } catch (IOException | SecurityException | MessageServerException
                                | ServerErrorException e) {
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }

                        // Accounts are reloaded only after a confirmed upload, and only then is
                        // success set.
                        if (uploaded) {
                            chatManager.reloadAccounts(true);
                            success = true;
                        }
                    }
                } else if (mode == 8) {
                    // Mode 8 looks the chat up in DatabaseCache by the activity's chatId and takes
                    // the boolean from uploadChatAvatar as the outcome.
                    Chat chat = DatabaseCache.getInstance().getChat(resultActivity.chatId);
                    success = resultActivity.chatManager.uploadChatAvatar(chat, bitmap);
                }

                // EditPhotoResultRunnable 0 reports success and 1 reports failure.
                if (success) {
                    resultActivity.runOnUiThread(new EditPhotoResultRunnable(this, 0));
                } else {
                    resultActivity.runOnUiThread(new EditPhotoResultRunnable(this, 1));
                }
                break;
            }
            case 4: {
                // The decoded bitmap is set only when the activity's ZoomImageView exists, so a
                // result that arrives without a view is dropped.
                ZoomImageView photoView = ((EditPhotoActivity) target).imageView;
                if (photoView != null) {
                    photoView.setBitmap((Bitmap) payload);
                }
                break;
            }
            case 5: {
                EditProfileActivity activity = (EditProfileActivity) target;
                // Runs only when the pager adapter exists. The current user is shown with false as
                // the second argument, the payload Account is stored on the adapter, and the
                // newsletter option text is picked from isNewsletter.
                EditProfilePagerAdapter adapter = activity.pagerAdapter;
                if (adapter != null) {
                    adapter.setUserInfo(activity.currentUser, false);
                    EditProfilePagerAdapter currentAdapter = activity.pagerAdapter;
                    Account account = currentAdapter.account = (Account) payload;
                    if (currentAdapter.newsletterButton != null) {
                        if (account.isNewsletter()) {
                            currentAdapter.newsletterButton.setChosen(
                                    StringResources.hash_d518047b65465e371339a86c891e632b);
                        } else {
                            currentAdapter.newsletterButton.setChosen(
                                    StringResources.hash_f734eb01c9b9d0d81e39b6d9cb4981a6);
                        }
                    }
                }
                break;
            }
            case 6: {
                ((EditProfileActivity) target).pagerAdapter.setUserInfo((UserInfo) payload, true);
                break;
            }
            case 7: {
                // Sends the shared content to every chat in the payload and sorts each chat into
                // forwardedChats or failedChats. Both lists are posted together as DispatchTask 20
                // at the end.
                ArrayList<Chat> forwardedChats = new ArrayList<>();
                ArrayList<Chat> failedChats = new ArrayList<>();
                ForwardActivity activity = (ForwardActivity) target;
                long attachmentId = activity.attachmentId;
                List<Chat> chats = (List<Chat>) payload;

                int forwardMode;
                // forwardMode is assigned only when attachmentId is -1, because && stops at the
                // first false test. Text paths therefore run only with no attachment id and a mode
                // other than 1; mode 1 or any attachment id takes the attachment branch. Example:
                // attachmentId 42 with mode 0 still sends attachments.
                if (attachmentId == -1L && (forwardMode = activity.mode) != 1) {
                    if (forwardMode == 0) {
                        // Mode 0 sends the message text as a new message through sendMessage, and
                        // a null return marks that chat as failed.
                        String message = activity.message.getMessage();
                        for (Chat chat : chats) {
                            if (activity.chatManager.sendMessage(message, chat, null, null, null) != null) {
                                forwardedChats.add(chat);
                                continue;
                            }
                            failedChats.add(chat);
                        }
                    } else {
                        // Other modes ask the server to forward the original message instead of
                        // sending a copy. A missing message, target chat, source chat, account,
                        // sender JID or usable server result drops that chat into failedChats.
                        for (Chat chat : chats) {
                            AccountManager chatManager = activity.chatManager;
                            MessageData messageData = activity.message;
                            if (messageData != null && chat != null) {
                                Chat sourceChat = null;
                                try {
                                    sourceChat = messageData.getChat();
                                } catch (MissingModelException e) {
                                }
                                if (sourceChat != null) {
                                    Account account = null;
                                    try {
                                        account = sourceChat.getAccount();
                                    } catch (MissingModelException e) {
                                    }
                                    if (account != null) {
                                        String fromJid;
                                        // The source address is the room JID for a multi-user chat
                                        // and the other party's JID for a one-to-one chat. A null
                                        // or empty value counts as failure.
                                        if (sourceChat.isMultiUserChat()) {
                                            fromJid = sourceChat.getJid();
                                        } else {
                                            fromJid = chatManager.getOtherJid(sourceChat);
                                        }
                                        if (fromJid != null && !fromJid.isEmpty()) {
                                            String userJid = account.getJid();
                                            String referenceId = messageData.getReferenceId();
                                            String newReferenceId = XmppManager.generateId();
                                            String forwardTo = chat.getJid();
                                            ApiClient api = chatManager.api;
                                            // The request carries the user JID, the original and a
                                            // freshly generated reference id, the source JID, the
                                            // target chat JID and the client name android.
                                            // checkedMapOf seeds the map with the first two pairs.
                                            HashMap params = StringUtils.checkedMapOf(api, "userJid", userJid,
                                                    "referenceId", referenceId);
                                            params.put("newReferenceId", newReferenceId);
                                            params.put("from", fromJid);
                                            params.put("forwardTo", forwardTo);
                                            params.put("client", "android");

                                            Object result = null;
                                            try {
                                                result = api.call("chat", "forwardMessage", params);
                                            } catch (MessageServerException e) {
                                            }

                                            MessageData forwardedData;
                                            // A null or String result means no message. A Map is
                                            // parsed into MessageData, tagged with the account
                                            // JID, marked as owned, and added to the target chat
                                            // before that chat counts as forwarded.
                                            if (result != null && !(result instanceof String)) {
                                                forwardedData = api.parseMessageOrNull((Map) result, userJid, true);
                                            } else {
                                                forwardedData = null;
                                            }
                                            if (forwardedData != null) {
                                                forwardedData.setUserJid(account.getJid());
                                                forwardedData.setOwner(true);
                                                chatManager.addMessage(chat, forwardedData);
                                                forwardedChats.add(chat);
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                            failedChats.add(chat);
                        }
                    }
                } else {
                    List<Attachment> attachments;
                    // With an attachment id, only that attachment is sent. If it is no longer in
                    // DatabaseCache, DelayedRunnable 15 is posted and the break leaves the switch,
                    // so no DispatchTask 20 is sent in this run.
                    if (attachmentId != -1L) {
                        ArrayList<Attachment> singleAttachment = new ArrayList<>();
                        attachments = singleAttachment;
                        Attachment attachment = DatabaseCache.getInstance().getAttachment(activity.attachmentId);
                        if (attachment == null) {
                            activity.runOnUiThread(new DelayedRunnable(15, this));
                            break;
                        }
                        singleAttachment.add(attachment);
                    } else {
                        // Without an id, which here means mode 1, the attachments checked in the
                        // activity's attachment list are sent.
                        attachments = activity.attachmentList.getSelectedAttachments();
                    }
                    // A file the user never downloaded is fetched first, since the send queue
                    // uploads the stored file; one that can't be fetched fails every chat.
                    boolean fetched = true;
                    for (Attachment attachment : attachments) {
                        if (attachment.getPath().isEmpty() && !activity.chatManager.downloadAttachment(attachment)) fetched = false;
                    }
                    // The text typed in messageInput goes with the attachments in one sendMessage
                    // call per chat. fetched is tested first, so after a failed download
                    // sendMessage is not called at all.
                    String stringText = activity.messageInput.getStringText();
                    for (Chat chat : chats) {
                        if (fetched && activity.chatManager.sendMessage(stringText, chat, null, null, attachments) != null) {
                            forwardedChats.add(chat);
                            continue;
                        }
                        failedChats.add(chat);
                    }
                }
                activity.runOnUiThread(new DispatchTask(20, this, forwardedChats, failedChats, false));
                break;
            }
            case 8: {
                ForwardActivity activity = (ForwardActivity) target;
                // The chat list is filled only while the adapter is empty, so a repeated run adds
                // no duplicates. A null payload account leaves the list unfilled.
                BaseAdapter adapter = activity.chatsAdapter;
                if (adapter != null && adapter.isEmpty()) {
                    Account account = (Account) payload;
                    if (account != null) {
                        activity.chatsAdapter.accountId = account.getId();
                        List<Chat> chats = activity.chatManager.getChats(account, 0, 0);
                        // chatLoop lets the inner scan over hideChats skip straight to the next
                        // chat. A chat is listed only when it is not excluded, not closed, not
                        // hidden and present on the server.
                        chatLoop:
                        for (Chat chat : chats) {
                            long[] excludedChatIds = activity.hideChats;
                            if (excludedChatIds != null) {
                                for (long excludedId : excludedChatIds) {
                                    if (chat.getId() == excludedId) {
                                        continue chatLoop;
                                    }
                                }
                            }
                            if (!chat.isClosed() && !chat.isHidden() && chat.isExistsOnServer()) {
                                activity.chatsAdapter.addChat(chat);
                            }
                        }
                        // Preselected ids are matched against the full chats list, not only the
                        // rows added above, and contains prevents checking a chat twice. Example:
                        // chatIds {5, 5} checks chat 5 once and notifies the adapter once.
                        long[] selectedChatIds = activity.chatIds;
                        if (selectedChatIds != null) {
                            for (long selectedId : selectedChatIds) {
                                for (Chat chat : chats) {
                                    if (chat.getId() != selectedId) {
                                        continue;
                                    }
                                    ChatListAdapter chatAdapter = activity.chatsAdapter;
                                    ArrayList selectedChats = chatAdapter.checkedChats;
                                    if (!selectedChats.contains(chat)) {
                                        selectedChats.add(chat);
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                        // The placeholder gets -1 when the adapter has visible chats and the
                        // empty-list string otherwise.
                        if (activity.chatsAdapter.hasVisibleChats()) {
                            activity.updatePlaceholder(-1);
                        } else {
                            activity.updatePlaceholder(StringResources.hash_c46095639ecee0b793817e7fa39b924b);
                        }
                    }
                }

                // Scroll restoration runs whether or not the list was filled. selectedView 1
                // targets the attachment list and 2 the chat list, and a listPosition of -1 means
                // no position is saved.
                int restoreMode = activity.selectedView;
                if (restoreMode == 1) {
                    AttachmentList attachmentList = activity.attachmentList;
                    if (attachmentList != null) {
                        int scrollPosition = activity.listPosition;
                        if (scrollPosition != -1) {
                            attachmentList.scrollTo(scrollPosition, activity.listOffset);
                            // Position and offset are copied before the fields are reset to -1 and
                            // 0. The restore therefore happens once, and LayoutRunnable still
                            // receives the saved values.
                            int position = activity.listPosition;
                            int offset = activity.listOffset;
                            activity.listPosition = -1;
                            activity.listOffset = 0;
                            activity.attachmentList.post(new LayoutRunnable(this, position, offset, 2));
                        }
                    }
                } else if (restoreMode == 2) {
                    CustomListView chatList = activity.chatsList;
                    if (chatList != null) {
                        int scrollPosition = activity.listPosition;
                        if (scrollPosition != -1) {
                            chatList.scrollTo(scrollPosition, activity.listOffset);
                            activity.listPosition = -1;
                            activity.listOffset = 0;
                        }
                    }
                }
                break;
            }
            case 9: {
                DelayedRunnable runnable = (DelayedRunnable) target;
                // Shows the payload message as a toast and then closes the IdpActivity.
                ChatHelper.showCustomToast((IdpActivity) runnable.host, (String) payload, true, true);
                ((IdpActivity) runnable.host).finish();
                break;
            }
            case 10: {
                Account account = (Account) payload;
                if (account != null) {
                    InviteActivity activity = (InviteActivity) target;
                    // Only invite type 1 uses email domains. An account that allows all domains
                    // clears the domain restriction and enables the input. Otherwise a new thread
                    // running DelayedRunnable 17 is started, but only while no allowed domains are
                    // loaded.
                    if (activity.inviteType == 1) {
                        if (account.isAllowAllDomains()) {
                            activity.emailInput.setDomains(null);
                            activity.emailInput.setEnabled(true);
                        } else {
                            List allowedDomains = activity.allowedDomains;
                            if (allowedDomains == null || allowedDomains.isEmpty()) {
                                new Thread(new DelayedRunnable(17, this)).start();
                            }
                        }
                    }
                }
                break;
            }
            case 11: {
                // Only providers flagged isShowOnLogin are added to the login provider adapter,
                // and the rest of the list is ignored.
                for (IdentityProvider provider : (List<IdentityProvider>) payload) {
                    if (provider.isShowOnLogin()) {
                        ((ui.LoginRunnable) target).activity.providerAdapter.addProvider(provider);
                    }
                }
                break;
            }
            case 12: {
                app.clicks.TaskRunnable runnable = (app.clicks.TaskRunnable) target;
                LoginActivity loginActivity = (LoginActivity) runnable.owner;
                // The progress dialog is dismissed before the payload warning is shown.
                loginActivity.dismissDialog();
                LoginActivity.showDelayedWarning((LoginActivity) runnable.owner, (String) payload);
                break;
            }
            case 13: {
                /*
                 * Password is expired
                 */
                LoginActivity activity = (LoginActivity) ((DispatchTask) target).target;
                // The payload must be a MessageServerException, and only a JsonRpcError cause can
                // carry extra data.
                Throwable error = (MessageServerException) payload;

                // The reset code is read from the error data when that data is a Map with a
                // non-null code entry. Any other shape gives an empty code.
                Object errorData = null;
                if (error.getCause() instanceof JsonRpcError) {
                    errorData = ((JsonRpcError) error.getCause()).getData();
                }

                String passwordResetCode;
                Map errorMap;
                if (errorData != null && errorData instanceof Map
                        && (errorMap = (Map) errorData).get("code") != null) {
                    passwordResetCode = errorMap.get("code").toString();
                } else {
                    passwordResetCode = "";
                }

                // The address is https, then the host from app_redirect_url, then the
                // expired-password path, then the code. With an empty code it ends in the slash.
                String passwordResetUrl = "https://" +
                        activity.getResources().getString(StringResources.app_redirect_url) +
                        "/userregister/reset_expired_password/" + passwordResetCode;

                LoginClickListener loginClickListener =
                        new LoginClickListener(activity, passwordResetUrl);

                // The confirm button is handled by LoginClickListener with that address, and the
                // second button gets no listener.
                app.chat.util.ChatHelper.createAlertDialog(activity,
                        activity.getString(StringResources.hash_48649d8c2d04aa439d10bc45eaba8f75),
                        activity.getString(StringResources.hash_c1a4bf249fe5761cf2c62268aa7fba89),
                        activity.getString(StringResources.hash_533d33b04e4b9c4bcb01fd095fc402e1),
                        loginClickListener,
                        activity.getString(StringResources.hash_ea4788705e6873b424c65e91c2846b19),
                        null,
                        true);
                break;
            }
            case 14: {
                // The login button is re-enabled and the dialog dismissed before the warning, so
                // another attempt can start. Type 16 performs the same steps.
                DispatchTask task = (DispatchTask) target;

                ((LoginActivity) task.target).loginButton.setEnabled(true);
                ((LoginActivity) task.target).dismissDialog();

                LoginActivity.showDelayedWarning(((LoginActivity) task.target),
                        (String) payload);
                break;
            }
            case 15: {
                ui.LoginRunnable runnable = (ui.LoginRunnable) target;
                String email = (String) payload;

                // The email is encrypted with encryptGeneral and stored under .email_last_used
                // before the confirmation toast. After the toast the login button is re-enabled,
                // the dialog dismissed and login mode set to 0.
                PreferenceStore preferences = runnable.activity.preferences;
                preferences.putString(".email_last_used", ChatHelper.encryptGeneral(email));

                String message = runnable.activity.getResources()
                        .getString(StringResources.hash_e539210b9694898a4f8760b46fc323d4);
                message += " " + email;
                ChatHelper.showCustomToast(runnable.activity, message, true, true);
                runnable.activity.loginButton.setEnabled(true);
                runnable.activity.dismissDialog();
                runnable.activity.setLoginMode(0);

                break;
            }
            case 16: {
                DispatchTask task = (DispatchTask) target;

                ((LoginActivity) task.target).loginButton.setEnabled(true);
                ((LoginActivity) task.target).dismissDialog();
                LoginActivity.showDelayedWarning((LoginActivity) task.target, (String) payload);
                break;
            }
            case 17: {
                MainActivity activity = (MainActivity) target;
                Chat chat = (Chat) payload;

                // The toast text is the resource string, a space and the chat subject.
                ChatHelper.showCustomToast(activity, activity.getResources()
                        .getString(StringResources.hash_e21f5411bba588bfcea48c6d73b606ce) + " "
                        + chat.getSubject(), false, false);
                break;
            }
            case 18: {
                // A null account leaves the screen unchanged.
                if ((Account) payload == null) {
                    break;
                }
                NewActivity activity = (NewActivity) target;
                boolean canCreateChats = activity.authManager.canCreateChats();
                boolean showsChatOptions;
                boolean showsThreadOptions = true;
                // The invite header and button appear only when chats can be created, invites are
                // allowed, and requestType is 23 or 11. The chat-creation views below depend on
                // canCreateChats alone.
                if (canCreateChats && activity.authManager.canInvite()) {
                    int mode = activity.requestType;
                    if (mode == 23 || mode == 11) {
                        View inviteHeader = activity.inviteHeader;
                        if (inviteHeader != null) {
                            inviteHeader.setVisibility(View.VISIBLE);
                        }
                        View inviteButton = activity.inviteButton;
                        if (inviteButton != null) {
                            inviteButton.setVisibility(View.VISIBLE);
                        }
                        showsChatOptions = true;
                    } else {
                        showsChatOptions = false;
                    }
                } else {
                    showsChatOptions = false;
                }
                if (activity.authManager.canCreateChats()) {
                    View groupHeader = activity.groupHeader;
                    if (groupHeader != null) {
                        groupHeader.setVisibility(View.VISIBLE);
                    }
                    View groupButton = activity.groupButton;
                    if (groupButton != null) {
                        groupButton.setVisibility(View.VISIBLE);
                    }
                    View privateChatButton = activity.privateChatButton;
                    if (privateChatButton != null) {
                        privateChatButton.setVisibility(View.VISIBLE);
                    }
                    View contactButton = activity.contactButton;
                    if (contactButton != null) {
                        contactButton.setVisibility(View.VISIBLE);
                    }
                    showsChatOptions = true;
                }
                // Thread options need both canCreateThreads and requestType 23; otherwise
                // showsThreadOptions becomes false.
                if (activity.authManager.canCreateThreads() && activity.requestType == 23) {
                    View threadHeader = activity.threadHeader;
                    if (threadHeader != null) {
                        threadHeader.setVisibility(View.VISIBLE);
                    }
                    View threadButton = activity.threadButton;
                    if (threadButton != null) {
                        threadButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    showsThreadOptions = false;
                }
                // When both chat and thread options show, the title is newThreadTitle. Chat
                // options alone give the string resource, and neither gives newTitle. Example:
                // requestType 11 with chat rights shows the resource string, because thread
                // options need 23.
                TextView titleText = activity.titleText;
                if (titleText != null) {
                    if (showsChatOptions && showsThreadOptions) {
                        titleText.setText(AppConfig2.get().newThreadTitle);
                    } else if (showsChatOptions) {
                        titleText.setText(StringResources.hash_5a80a3064334ef826d380b5a100e373f);
                    } else {
                        titleText.setText(AppConfig2.get().newTitle);
                    }
                }
                break;
            }
            case 19: {
                // Copies the loaded ChatSettingsState into the NewChatActivity toggles and fields.
                // Each toggle and option text is skipped when null, except the four mail toggles,
                // which are set directly.
                AccountUpdateRunnable runnable = (AccountUpdateRunnable) target;
                OptionToggle allowContactsToggle = runnable.activity.allowContactsToggle;
                ChatSettingsState state = (ChatSettingsState) payload;
                if (allowContactsToggle != null) {
                    allowContactsToggle.setOn(state.allowContacts);
                }
                OptionToggle allowPrivateToggle = runnable.activity.allowPrivateToggle;
                if (allowPrivateToggle != null) {
                    allowPrivateToggle.setOn(state.allowPrivate);
                }
                OptionToggle canAddMembersToggle = runnable.activity.canAddMembersToggle;
                if (canAddMembersToggle != null) {
                    canAddMembersToggle.setOn(state.allowMemberInvite);
                }
                NewChatActivity activity = runnable.activity;
                activity.autoExpireEnabled = state.autoExpire;
                activity.autoCloseEnabled = state.autoClose;
                OptionText closeAfterText = activity.inactivityTimeOption;
                if (closeAfterText != null) {
                    // closeAfter is stored as autoCloseAfterDays and multiplied by 86400000, the
                    // milliseconds in a day, for formatTimeAgo. Example: 3 gives 259200000.
                    long closeAfterMillis = (activity.autoCloseAfterDays = (int) state.closeAfter) * 86400000L;
                    closeAfterText.setChosen(app.chat.util.ChatHelper.formatTimeAgo(activity.getResources(), closeAfterMillis));
                }
                NewChatActivity expireActivity = runnable.activity;
                OptionText expireAfterText = expireActivity.expireTimeOption;
                if (expireAfterText != null) {
                    // expireAfter is stored unchanged and multiplied by 1000 for formatTimeAgo.
                    // Example: 3600 becomes 3600000.
                    long expireAfter = state.expireAfter;
                    expireActivity.autoExpireAfterSeconds = (int) expireAfter;
                    expireAfterText.setChosen(
                            app.chat.util.ChatHelper.formatTimeAgo(expireActivity.getResources(), expireAfter * 1000L));
                }
                // When mail conversation is off, all three forward-all toggles are forced off too,
                // whatever the state holds.
                if (state.mailConversation) {
                    runnable.activity.mailConversationToggle.setOn(true);
                    runnable.activity.forwardAllOwnerToggle.setOn(state.ownerForwardAll);
                    runnable.activity.forwardAllContactsToggle.setOn(state.contactsForwardAll);
                    runnable.activity.forwardAllCoworkersToggle.setOn(state.coworkerForwardAll);
                } else {
                    runnable.activity.mailConversationToggle.setOn(false);
                    runnable.activity.forwardAllOwnerToggle.setOn(false);
                    runnable.activity.forwardAllContactsToggle.setOn(false);
                    runnable.activity.forwardAllCoworkersToggle.setOn(false);
                }
                // Privacy filters and the mail option visibility are applied last, after every
                // toggle holds its new value.
                NewChatActivity.applyPrivacyFilters(runnable.activity);
                runnable.activity.updateMailConversationVisibility();
                break;
            }
            case 20: {
                NewChatActivity activity = (NewChatActivity) target;
                // Reads every option from the toggles and fields filled by type 19 and the user,
                // then creates a thread on the server. On success it finishes with the new chat
                // id; on failure it posts DelayedRunnable 20.
                Account account = activity.chatManager.getCurrentAccount();
                boolean allowContacts = activity.allowContactsToggle.toggleButton.on;
                boolean allowPrivate = activity.allowPrivateToggle.toggleButton.on;
                boolean allowMemberInvite = activity.canAddMembersToggle.toggleButton.on;
                boolean autoClose = activity.autoCloseEnabled;
                // closeAfter and expireAfter are sent in the same units that type 19 stored them
                // in.
                long closeAfter = activity.autoCloseAfterDays;
                boolean autoExpire = activity.autoExpireEnabled;
                long expireAfter = activity.autoExpireAfterSeconds;
                boolean mailConversation = activity.mailConversationToggle.toggleButton.on;
                boolean ownerForwardAll = activity.forwardAllOwnerToggle.toggleButton.on;
                boolean contactsForwardAll = activity.forwardAllContactsToggle.toggleButton.on;
                boolean coworkerForwardAll = activity.forwardAllCoworkersToggle.toggleButton.on;
                AccountManager chatManager = activity.chatManager;
                ArrayList extraMembers = activity.selectedUsers;
                ArrayList inviteMembers = activity.inviteUsers;

                Chat chat = null;
                // Nothing is sent when there is no current account or the account lacks the
                // create-thread feature. chat then stays null and the failure path runs.
                if (account != null && account.getFeatureCreateThread()) {
                    ArrayList<Object> memberJids = new ArrayList<>();
                    for (UserInfo info : (ArrayList<UserInfo>) extraMembers) {
                        memberJids.add(info.getJid());
                    }
                    String jid = account.getJid();
                    ApiClient api = chatManager.api;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userJid", jid);
                    params.put("subject", (String) payload);
                    params.put("extraMembers", memberJids);
                    if (!inviteMembers.isEmpty()) {
                        ArrayList<Object> invites = new ArrayList<>();
                        Iterator iterator = inviteMembers.iterator();
                        while (iterator.hasNext()) {
                            // Each pending invite is converted with ParcelableEntity.toParams, and
                            // inviteMembers is sent only when the list is non-empty.
                            invites.add(((ParcelableEntity) iterator.next()).toParams());
                        }
                        params.put("inviteMembers", invites);
                    }

                    // private is true only when neither contacts nor private chats are allowed.
                    // Example: allowContacts false and allowPrivate false give private true, while
                    // either one true gives false.
                    boolean isPrivate = !allowContacts && !allowPrivate;
                    HashMap<String, Object> settings = new HashMap<>();
                    settings.put("private", isPrivate);
                    settings.put("allowContacts", allowContacts);
                    settings.put("allowPrivate", allowPrivate);
                    settings.put("allowMemberInvite", allowMemberInvite);
                    // showMessageHistory and conferenceMixing are sent as true and the other two
                    // conference flags as false; no toggle on this screen controls them.
                    settings.put("showMessageHistory", Boolean.TRUE);
                    settings.put("autoClose", autoClose);
                    settings.put("closeAfter", closeAfter);
                    settings.put("autoExpire", autoExpire);
                    settings.put("expireAfter", expireAfter);
                    settings.put("mailConversation", mailConversation);
                    settings.put("ownerForwardAllMessages", ownerForwardAll);
                    settings.put("contactsForwardAllMessages", contactsForwardAll);
                    settings.put("coWorkerForwardAllMessages", coworkerForwardAll);
                    settings.put("conferenceMixing", Boolean.TRUE);
                    settings.put("conferenceStartEverybody", Boolean.FALSE);
                    settings.put("conferenceSpeaker", Boolean.FALSE);
                    params.put("settings", settings);

                    String chatJid;
                    try {
                        // Without invites, createThread returns the JID directly. With invites,
                        // createThreadAndInvite returns a map whose jid entry is read. A server
                        // error or a missing value leaves chatJid null.
                        if (inviteMembers.isEmpty()) {
                            chatJid = ApiClient.toStringValue(api.call("chat", "createThread", params));
                        } else {
                            Map result = ApiClient.toMap(api.call("chat", "createThreadAndInvite", params));
                            if (result != null) {
                                chatJid = ApiClient.toStringValue(result.get("jid"));
                            } else {
                                chatJid = null;
                            }
                        }
                    } catch (MessageServerException e) {
                        chatJid = null;
                    }
                    if (chatJid != null && !chatJid.isEmpty()) {
                        // Only a fetched chat with an id above 0 counts, since that id is what the
                        // result Intent carries.
                        Chat createdChat = chatManager.getChatFromServer(chatJid, account, false, false);
                        if (createdChat != null && createdChat.getId() > 0L) {
                            chat = createdChat;
                        }
                    }
                }

                if (chat != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The chat id is stored under the key named by the key_chat_id string
                    // resource.
                    bundle.putLong(activity.getResources().getString(StringResources.key_chat_id), chat.getId());
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    activity.runOnUiThread(new DelayedRunnable(20, this));
                }
                break;
            }
            case 21: {
                ParentActivity parent = (ParentActivity) target;
                // The status line is updated only when the view exists. A usable date gives the
                // prefix string followed by formatRelativeDateTime; otherwise the fallback string
                // is shown.
                if (parent.activity.profile_status_text != null) {
                    String text = null;
                    Date date = (Date) payload;
                    // Dates within the first week after the epoch count as unset
                    if (date != null && date.getTime() > 604800000L) {
                        StringBuilder builder = new StringBuilder();
                        org.bouncycastle.crypto.io.StringHelper.appendString(parent.activity.getResources(),
                                StringResources.hash_68508c3d9ed24b9a38fd4f6232c79107, builder, " ");
                        text = builder.append(app.chat.util.ChatHelper.formatRelativeDateTime(parent.activity.getResources(), date))
                                .toString();
                    }
                    if (text == null) {
                        text = parent.activity.getResources()
                                .getString(StringResources.hash_8751e676a997565be151c165501c00ee);
                    }
                    parent.activity.profile_status_text.setText(text);
                }
                break;
            }
            case 22: {
                ParentActivity parent = (ParentActivity) target;

                // Hands the payload list to addVerifications unchanged.
                parent.activity.addVerifications((List) payload);
                break;
            }
            case 23: {
                ParentActivity parent = (ParentActivity) target;
                // The missing provider list is cleared first so results from earlier runs do not
                // pile up. An empty payload shows a toast; otherwise the entries are stored and
                // the verification sheet opens.
                parent.activity.missing_identity_providers.clear();
                List verifications = (List) payload;
                boolean empty = verifications.isEmpty();
                ProfileActivity activity = parent.activity;
                if (empty) {
                    ChatHelper.showToastWithOptions(activity,
                            StringResources.hash_d2522c92302e9b3c19840abdfd48c38f, true, false);
                } else {
                    activity.missing_identity_providers.addAll(verifications);
                    activity.showVerificationSheet();
                }
                break;
            }
            case 24: {
                // The target is the type 25 UiTask that posted this one, so its own target
                // supplies the QRCodeActivity.
                UiTask task = (UiTask) target;
                String qrCode = (String) payload;

                int padding = ((QRCodeActivity) task.target).getResources()
                        .getDimensionPixelSize(DimenIds.default_padding);
                QRCodeActivity activity = (QRCodeActivity) task.target;
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

                // The QR side is the shorter screen edge minus padding on both sides. Example:
                // 1080 by 2400 pixels with 40 pixels of padding gives 1080 - 80 = 1000.
                Bitmap bitmap = ChatHelper.createQrCode(
                        Math.min(screenWidth, screenHeight) - padding * 2, qrCode);

                // When no bitmap is produced the progress view stays visible and qr_load_started
                // stays false.
                if (bitmap != null) {
                    activity.qr_code_action_text.setText(StringResources.hash_e03457f224eb701f7efa0e6b7d52e78b);
                    activity.qr_code_image.setImageBitmap(bitmap);

                    activity.qr_code_progress.setVisibility(View.GONE);
                    activity.qr_code_image.setVisibility(View.VISIBLE);

                    // Runs after 5 minutes
                    activity.qr_code_image.postDelayed(new DelayedRunnable(22, this),
                            5 * 60 * 1000);
                    // qr_load_started is set only after the image is visible and the delayed task
                    // is scheduled.
                    activity.qr_load_started = true;

                    Window window = activity.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        // A screenBrightness of 1 requests full brightness for this window while
                        // the code is shown.
                        params.screenBrightness = 1F;
                        window.setAttributes(params);
                    }
                }
                break;
            }
            case 25: {
                QRCodeActivity activity = (QRCodeActivity) target;
                // Two server calls lead to the QR text: first a consumer key for the
                // android-handsfree device, then a login code for that key and the payload secret.
                ApiClient api = activity.chatManager.api;
                HashMap<String, Object> params = new HashMap<>();
                params.put("device", "android-handsfree");

                Account account = null;
                String consumerKey = null;
                try {
                    consumerKey = ApiClient.toStringValue(api.call("user", "getConsumerKeyFor", params));
                } catch (MessageServerException e) {
                }

                String secret = (String) payload;
                // loginCode starts empty, so a missing consumer key, a server error and a null
                // code all reach the same check and post QRCodeActionTask 0.
                String loginCode = "";
                if (consumerKey != null && !consumerKey.isEmpty()) {
                    HashMap codeParams = StringUtils.mapOf("consumerKey", consumerKey, "secret", secret);
                    String code = null;
                    try {
                        code = ApiClient.toStringValue(api.call("user", "getLoginCode", codeParams));
                    } catch (MessageServerException e) {
                    }
                    if (code != null) {
                        loginCode = code;
                    }
                }
                if (loginCode.isEmpty()) {
                    activity.runOnUiThread(new QRCodeActionTask(this, 0));
                    break;
                }

                // Later failures post QRCodeActionTask 1 when the chat id is not in DatabaseCache
                // and 2 when the chat has no account.
                Chat chat = DatabaseCache.getInstance().getChat(activity.chat_id);
                if (chat == null) {
                    activity.runOnUiThread(new QRCodeActionTask(this, 1));
                    break;
                }
                try {
                    account = chat.getAccount();
                } catch (MissingModelException e) {
                }
                if (account == null) {
                    activity.runOnUiThread(new QRCodeActionTask(this, 2));
                    break;
                }

                // The QR text is the secret, the login code, and the part of the chat JID before @
                // joined by StringUtils.concat with t for multi-user chats or c otherwise,
                // separated by slashes. Example: room1@host in a multi-user chat passes room1 and
                // t.
                String user = chat.getJid().split("@")[0];
                String qrText = secret + "/" + loginCode + "/"
                        + (chat.isMultiUserChat() ? StringUtils.concat(user, "t") : StringUtils.concat(user, "c"));

                // The stored accounts are counted through a reader cursor. A DbException goes to
                // cache.handleException and leaves the count at 0, which adds no suffix.
                DatabaseCache cache = DatabaseCache.getInstance();
                long accountCount = 0L;
                try {
                    // The finally block runs box.releaseReader on the cursor even when counting throws.
                    io.objectbox.Box box = cache.getAccountBox();
                    Cursor cursor = box.getReader();
                    long count;
                    try {
                        count = cursor.count(0L);
                    } finally {
                        box.releaseReader(cursor);
                    }
                    accountCount = count;
                } catch (DbException e) {
                    cache.handleException(e);
                }
                // With more than one stored account, a slash and the first four characters of the
                // hash string for the account JID are appended. A hash shorter than four
                // characters is used whole.
                if (accountCount > 1L) {
                    String hash = AppEnvironment.hash(account.getJid(), "MD5");
                    qrText = StringUtils.concatAll(qrText, "/", hash.length() > 4 ? hash.substring(0, 4) : hash);
                }

                // The text is Base64 encoded with flag 0 (Base64.DEFAULT) and passed as the
                // payload of a new type 24 task on the UI thread.
                String encoded = Base64.encodeToString(qrText.getBytes(), 0);
                activity.runOnUiThread(new UiTask(24, this, encoded));
                break;
            }
            case 26: {
                RegisterActivity activity = (RegisterActivity) target;

                try {
                    // A true result posts RegisterResultRunnable 0 and false posts 1. A
                    // MessageServerException instead posts ChatDialogHolder with the server error
                    // code and 4.
                    boolean registered = activity.accountManager
                            .requestEmailRegistration((String) payload);

                    if (registered) {
                        activity.runOnUiThread(new RegisterResultRunnable(this, 0));
                    } else {
                        activity.runOnUiThread(new RegisterResultRunnable(this, 1));
                    }
                } catch (MessageServerException e) {
                    int errorCode = e.errorCode;
                    activity.runOnUiThread(new ChatDialogHolder(this, errorCode, 4));
                }

                // thread is cleared on both the success and the server-error path.
                activity.thread = null;
                break;
            }
            case 27: {
                // Saves shared text and files as the chat's draft and then opens the chat. If the
                // chat is no longer in DatabaseCache, the case ends with nothing saved.
                ChatUpdateRunnable runnable = (ChatUpdateRunnable) target;
                ShareActivity shareActivity = runnable.activity;
                Chat chat = (Chat) payload;

                ArrayList<String> filePaths = new ArrayList<>();
                long chatId = chat.getId();
                chat = DatabaseCache.getInstance().getChat(chatId);
                if (chat != null) {
                    // ShareStateRunnable 3 is posted before any work starts. ShareStateRunnable 0
                    // is posted at the end, only when nothing was saved.
                    shareActivity.runOnUiThread(new ShareStateRunnable(shareActivity, 3));

                    // chatKey ties the draft text, the draft attachments and the share counter
                    // keys to this chat.
                    String chatKey = PreferenceStore.getChatKey(chat);
                    boolean hasText = false;

                    if (shareActivity.sharedText != null &&
                            !shareActivity.sharedText.isEmpty()) {

                        String draftBytes = shareActivity.preferences.getString(
                                ".draft_message_for_chat_" + chatKey, "");

                        // A stored draft is decrypted and kept in front of the shared text,
                        // separated by two newlines through StringUtils.newBuilder. With no draft,
                        // the shared text is stored alone. The result is saved encrypted under the
                        // same key.
                        if (!draftBytes.isEmpty()) {
                            draftBytes = ChatHelper.decryptGeneral(draftBytes);
                        }

                        String draftText;
                        if (!draftBytes.isEmpty()) {
                            draftText = StringUtils.newBuilder(draftBytes, "\n\n")
                                    .append(shareActivity.sharedText)
                                    .toString();
                        } else {
                            draftText = shareActivity.sharedText;
                        }

                        shareActivity.preferences.putString(
                                org.bouncycastle.crypto.io.StringHelper.concat(".draft_message_for_chat_",
                                        chatKey),
                                ChatHelper.encryptGeneral(draftText));

                        hasText = true;
                    }

                    // A single shared stream is read whole and handled as vCard text. If it cannot
                    // be opened, this part is skipped.
                    if (shareActivity.sharedStream != null) {

                        InputStream inputStream = null;
                        try {
                            inputStream = shareActivity.getContentResolver().openInputStream(
                                    shareActivity.sharedStream);
                        } catch (IOException | SecurityException e) {
                        }

                        if (inputStream != null) {
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                            try {
                                int i = 0;
                                // The stream is read one byte at a time. An I/O error mid-read
                                // keeps the bytes already buffered.
                                while ((i = inputStream.read()) != -1) {
                                    buffer.write(i);
                                }
                            } catch (IOException ioe) {
                            } finally {
                                try {
                                    inputStream.close();
                                } catch (IOException ioe) {
                                }
                            }

                            // The bytes are decoded with the platform default charset.
                            String vCardContents = new String(buffer.toByteArray());

                            // The file name comes from the first line that starts with FN:, with
                            // that marker removed, so FN:Front Desk gives Front Desk. Without such
                            // a line, a yyyy-MM-dd_HH-mm-ss timestamp in the default time zone is
                            // used.
                            String fileName = "";
                            Scanner sc = new Scanner(vCardContents);
                            while (sc.hasNextLine()) {
                                String line = sc.nextLine();
                                if (line != null) {
                                    if (line.startsWith("FN:")) {
                                        fileName = line.replace("FN:", "");
                                        break;
                                    }
                                }
                            }
                            if (fileName.isEmpty()) {
                                SimpleDateFormat simpleDateFormat =
                                        new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                                fileName = simpleDateFormat.format(new Date());
                            }

                            // No file is written when storageDir is empty. Otherwise the vCard
                            // goes to storageDir, a slash, the sanitized name and .vcf, written
                            // through AttachmentUpload.
                            if (!AppEnvironment.storageDir.isEmpty()) {

                                String absolutePath = StringUtils.newBuilder(
                                        AppEnvironment.storageDir, "/")
                                        .append(AppEnvironment.sanitizeFileName(fileName, true))
                                        .append(".vcf")
                                        .toString();

                                OutputStreamWriter outputStreamWriter = null;
                                AttachmentUpload attachmentUpload = null;
                                try {
                                    File outputFile = new File(absolutePath);
                                    attachmentUpload = new AttachmentUpload(outputFile);
                                    outputStreamWriter = new OutputStreamWriter(attachmentUpload);
                                    outputStreamWriter.write(vCardContents);

                                    // The path is recorded once write returns. The writer is
                                    // closed before the AttachmentUpload stream in finally.
                                    filePaths.add(absolutePath);
                                } catch (IOException ioe) {
                                } finally {
                                    try {
                                        if (outputStreamWriter != null) {
                                            outputStreamWriter.close();
                                        }
                                        if (attachmentUpload != null) {
                                            attachmentUpload.close();
                                        }
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    }
                    if (shareActivity.sharedStreams != null) {
                        for (Uri uri : (ArrayList<Uri>) shareActivity.sharedStreams) {

                            // For each shared URI, a resolvable file path is used as is. Only
                            // content URIs without a path are copied into storage, and other
                            // schemes are skipped.
                            String path = AppEnvironment.getPathFromUri(shareActivity, uri);
                            if (path != null && !path.isEmpty()) {
                                filePaths.add(path);
                            } else {
                                String uriScheme = uri.getScheme();
                                if (uriScheme != null && uriScheme.equals("content")) {

                                    ContentResolver cr = shareActivity.getContentResolver();

                                    InputStream inputStream = null;
                                    AttachmentUpload attachmentUpload = null;

                                    String absolutePath = "";

                                    try {
                                        inputStream = cr.openInputStream(uri);

                                        if (inputStream != null) {

                                            // The extension comes from the MIME type through
                                            // MimeTypeMap. If that gives none, the display_name
                                            // value in the URI string is used; without either, no
                                            // copy is made.
                                            String mimeType = cr.getType(uri);

                                            String extension = null;

                                            if (mimeType != null) {
                                                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                                extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
                                            }

                                            boolean extensionFound = true;
                                            if (extension == null) {
                                                String uriString = uri.toString();
                                                int displayNameIndex = uriString.indexOf("display_name=");
                                                if (displayNameIndex != -1) {
                                                    // 12 is the length of display_name and 1 skips the
                                                    // equals sign, so the value starts right after it
                                                    // and runs to the next & or the end. Example:
                                                    // ...?display_name=notes.txt&size=9 hands notes.txt
                                                    // to extractDisplayName.
                                                    int startIndex = displayNameIndex + 12 + 1;
                                                    int endIndex = uriString.indexOf('&', startIndex);

                                                    String displayName;
                                                    if (endIndex == -1) {
                                                        displayName = uriString.substring(startIndex);
                                                    } else {
                                                        displayName = uriString.substring(startIndex, endIndex);
                                                    }

                                                    extension = AppEnvironment.extractDisplayName(displayName);
                                                } else {
                                                    extensionFound = false;
                                                }
                                            }

                                            if (extensionFound && !AppEnvironment.storageDir.isEmpty()) {
                                                // The copy is named from a dot plus the extension,
                                                // sanitized, and then passed through uniqueFilePath
                                                // before the file is created.
                                                absolutePath = StringUtils.newBuilder(AppEnvironment.storageDir, "/")
                                                        .append(AppEnvironment.sanitizeFileName("." + extension, true))
                                                        .toString();

                                                absolutePath = AppEnvironment.uniqueFilePath(absolutePath);

                                                File outputFile = new File(absolutePath);
                                                attachmentUpload = new AttachmentUpload(outputFile);

                                                AppEnvironment.copyStream(inputStream, attachmentUpload);
                                            } else {
                                                absolutePath = "";
                                            }
                                        }
                                    } catch (IOException | SecurityException ioe) {
                                        // Any I/O or permission failure resets the path to empty,
                                        // so it is not added below.
                                        absolutePath = "";
                                    } finally {
                                        try {
                                            if (inputStream != null) {
                                                inputStream.close();
                                            }
                                            if (attachmentUpload != null) {
                                                attachmentUpload.close();
                                            }
                                        } catch (IOException ioe) {
                                        }
                                    }

                                    if (absolutePath != null &&
                                            !absolutePath.isEmpty()) {

                                        filePaths.add(absolutePath);
                                    }
                                }
                            }
                        }
                    }

                    if (!filePaths.isEmpty()) {
                        // Paths are encrypted one by one with encryptGeneral and merged into the
                        // set already stored for the chat, so earlier draft attachments stay
                        // listed.
                        HashSet<String> existingAttachments = shareActivity.preferences.getStringSet(
                                org.bouncycastle.crypto.io.StringHelper.concat(".draft_attachments_for_chat_", chatKey),
                                new HashSet<String>());

                        for (String attachment : filePaths) {
                            existingAttachments.add(ChatHelper.encryptGeneral(attachment));
                        }

                        shareActivity.preferences.putStringSet(".draft_attachments_for_chat_" + chatKey,
                                existingAttachments);
                    }

                    // The chat is opened with DelayedActionTask only when text or at least one
                    // file was saved. Otherwise ShareStateRunnable 0 is posted.
                    if (hasText || !filePaths.isEmpty()) {
                        // Each share counts towards the chat's rank among the direct-share targets.
                        String usageKey = ".direct_share_chat_" + chatKey;
                        // The counter for usageKey is read with 0 passed alongside the key and
                        // written back one higher, so 2 becomes 3. putInt takes the value before
                        // the key.
                        shareActivity.preferences.putInt(shareActivity.preferences.getInt(0, usageKey) + 1, usageKey);
                        shareActivity.runOnUiThread(new DelayedActionTask(
                                shareActivity, chatId, 1
                        ));
                    } else {
                        shareActivity.runOnUiThread(new ShareStateRunnable(shareActivity, 0));
                    }
                }
                break;
            }
            case 28: {
                // A new MediaPagerAdapter is built on each run, and only when the pager view
                // exists.
                ViewMediaActivity activity = (ViewMediaActivity) target;

                if (activity.mediaPager != null) {
                    activity.mediaAdapter = new MediaPagerAdapter(activity);

                    // First set sort order which will refresh
                    SortOrder sortOrder = activity.sortOrder;
                    if (sortOrder != null) {
                        activity.mediaAdapter.sortOrder = sortOrder;
                        activity.mediaAdapter.refresh();
                    }

                    MediaPagerAdapter mediaAdapter = activity.mediaAdapter;
                    // Payload attachments already in the adapter are skipped, and refresh runs
                    // again only when at least one was added.
                    boolean added = false;
                    for (Attachment attachment : (List<Attachment>) payload) {
                        ArrayList attachments = mediaAdapter.attachments;
                        if (!attachments.contains(attachment)) {
                            attachments.add(attachment);
                            added = true;
                        }
                    }
                    if (added) {
                        mediaAdapter.refresh();
                    }

                    activity.mediaPager.addOnPageChangeListener(activity);
                    activity.mediaPager.setAdapter(activity.mediaAdapter);
                    activity.mediaPager.setCurrentItem(activity.selectedIndex);

                    // selectedIndex is read, reset to -1, and then passed to onPageSelected
                    // directly after setCurrentItem.
                    int currentIndex = activity.selectedIndex;

                    activity.selectedIndex = -1;
                    activity.onPageSelected(currentIndex);
                }
                break;
            }
            default: {
                // Handles a finished export: the settings popup is dismissed first, and then the
                // file at the payload path is opened in another app.
                TaskRunnable runnable = (TaskRunnable) target;
                ((ChatSettingsPagerAdapter) ((ExportRequest) runnable.target).adapter).chatSettingsActivity.dismissPopup();

                Uri fileUri = null;
                Context context = ((ChatSettingsPagerAdapter) ((ExportRequest) runnable.target).adapter).activity;
                String path = (String) payload;

                // A content URI is built only for a non-empty path. Both it and a MIME type from
                // getMimeType are needed; otherwise the second toast is shown.
                if (path != null && !path.isEmpty()) {
                    File file = new File(path);
                    fileUri = ChatHelper.getFileUri(context, file);
                }

                String mimeType = AppEnvironment.getMimeType(path);
                if (fileUri != null && mimeType != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileUri, mimeType);
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
                    // When no app handles the type, the ActivityNotFoundException shows the first
                    // toast.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ChatHelper.showToast(context, StringResources.hash_bd2be5051d7fcf3dfe7152f6ee7c63a4);
                    }
                } else {
                    ChatHelper.showToast(context, StringResources.hash_3a8ae818b911ff4d56b8431c1e655d1d);
                }

                break;
            }
        }
    }
}
