/*
 * Runs one of many small jobs chosen by an integer id, each acting on a target object with a value
 * whose types depend on that id. Some cases do blocking server or database work: the chat PDF
 * export, the profile save, attachment paging, the invite check and push token registration. These
 * cases hand their outcome to the UI thread through `View.post`, `Handler.post` or
 * `runOnUiThread`, often as another `TaskRunnable`. Case 9 posts case 8 and case 14 posts case 13,
 * each with itself as the target, so the follow-up case reads the earlier runnable's fields. The
 * other cases apply a finished result to a view. Both fields are final and are set once by a
 * constructor, so `run` has no state of its own beyond them.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.TextView;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.AudioAttachment;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.CustomActionBar;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.MainView;
import com.rensator.messenger.components.WhiteboardView;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.clicks.ActionSheet;
import app.clicks.ActionSheetDelegate;
import config.AppConfig;
import app.emoji.PreferenceStore;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.fontload.FontLoadRequest;
import app.init.AppInitializer;
import app.listeners.ItemSelectListener;
import app.picker.FontRequest;
import app.platform.PushLocationManager;
import app.store.DatabaseCache;
import app.task.DispatchTask;
import types.ChatType;
import types.PresenceStatus;
import types.SortOrder;
import app.ui.BaseActivity;
import app.ui.DelayedActionTask;
import app.ui.ExportRequest;
import app.ui.UiTask;
import app.ui2.AttachmentHolder;
import app.ui2.AttachmentView;
import app.ui2.ChatListItemView;
import app.ui2.DatePopupWindow;
import app.ui2.DialogHolder;
import app.ui2.DisclaimerView;
import app.ui2.HeaderHolder;
import app.ui2.InviteRunnable;
import app.ui2.LocationMessageTask;
import app.ui2.MainViewClickListener;
import app.ui2.MapImageView;
import app.ui2.ThemeView;
import app.ui2.UserInfoView;
import app.ui2.ViewRunnable;
import app.ui2.WhiteboardTask;

import font.FontResultCallback;

import helpers.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #id},
 * on the given target object with the given value.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Payload for the selected case. Cases 1, 3, 8 and 18 take a `List`; cases 10 to 14 and the
     * default case take a `String`; the other cases take a model object. The default case also
     * accepts null.
     */
    public final Object value;
    /**
     * Picks the branch in `run`. Any id outside 0 to 26 falls into the default branch, which
     * registers a push token.
     */
    public final int id;
    /**
     * Object the case works on. In cases 8 and 13 it is the `TaskRunnable` that posted this one,
     * so those cases reach the real view through its fields.
     */
    public final Object target;

    /** Same as the three-argument form, but takes the value before the target; the flag only selects this overload. */
    public TaskRunnable(final int id, final Object value, final Object target, final boolean ignored) {
        this.id = id;
        this.value = value;
        this.target = target;
    }

    /**
     * Used by cases 9 and 14 to post their follow-ups, with `this` as the target and the computed
     * result as the value.
     */
    public TaskRunnable(final int id, final Object target, final Object value) {
        this.id = id;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                // Download the chat as a PDF into the download directory and report the outcome on the UI thread
                final ExportRequest exportRequest = (ExportRequest)this.target;
                // The export request carries the settings pager, which supplies the client, chat
                // and activity, plus the date popup that supplies the range.
                final ChatSettingsPagerAdapter pager = (ChatSettingsPagerAdapter)exportRequest.pager;
                final AccountManager client = pager.client;
                final Chat chat = pager.chat;
                // A null start or end date leaves that bound out of the request, so the server
                // applies no limit on that side.
                final DatePopupWindow dateRange = (DatePopupWindow)exportRequest.range;
                final Date startDate = dateRange.startDate;
                final Date endDate = dateRange.endDate;
                ((ActionSheet)this.value).getClass();
                ActionSheetDelegate defaultCallback;
                // The callback is kept in a static field and built again for an export that comes
                // with another action sheet, so progress shows on this export's sheet.
                if ((defaultCallback = ActionSheet.defaultCallback) == null || defaultCallback.sheet != this.value) {
                    defaultCallback = new ActionSheetDelegate((ActionSheet)this.value);
                    ActionSheet.defaultCallback = defaultCallback;
                }
                // This delegate, bound to the current sheet, is handed to `downloadFile` below to
                // receive download progress.
                final ActionSheetDelegate callback = defaultCallback;
                client.getClass();
                // Stays empty on every failure path: no chat, no account, no link, no directory,
                // or a failed download. Empty selects the failure runnable at the end.
                String result = "";
                if (chat != null) {
                    Account account = null;
                    try {
                        // A `MissingModelException` leaves `account` null, which skips the whole
                        // export.
                        account = chat.getAccount();
                    }
                    catch (final MissingModelException ignored) {}
                    if (account != null) {
                        final ApiClient apiClient = client.apiClient;
                        String pdfLink;
                        // Group chats are addressed by thread jid. Other chats use the
                        // conversation id from `getConversation`, and an empty id means no request
                        // is sent.
                        if (chat.getType() == ChatType.GROUP) {
                            final HashMap params = StringUtils.createParams(apiClient, "threadJid", chat.getJid(), "userJid", account.getJid());
                            if (startDate != null) {
                                params.put("startDate", AppEnvironment.formatDate(startDate));
                            }
                            if (endDate != null) {
                                params.put("endDate", AppEnvironment.formatDate(endDate));
                            }
                            try {
                                // A `MessageServerException` is treated the same as an absent
                                // link, so the export ends with the failure path.
                                pdfLink = ApiClient.toStringOrNull(apiClient.sendRequest("chat", "getThreadPdfLink", params));
                            }
                            catch (final MessageServerException ignored) {
                                pdfLink = null;
                            }
                        }
                        else {
                            final String conversation = client.getConversation(chat);
                            if (!conversation.isEmpty()) {
                                final HashMap params = StringUtils.createParams(apiClient, "conversation", conversation, "userJid", account.getJid());
                                if (startDate != null) {
                                    params.put("startDate", AppEnvironment.formatDate(startDate));
                                }
                                if (endDate != null) {
                                    params.put("endDate", AppEnvironment.formatDate(endDate));
                                }
                                try {
                                    pdfLink = ApiClient.toStringOrNull(apiClient.sendRequest("chat", "getConversationPdfLink", params));
                                }
                                catch (final MessageServerException ignored) {
                                    pdfLink = null;
                                }
                            }
                            else {
                                pdfLink = null;
                            }
                        }
                        // An empty link string is treated like no link at all.
                        if (pdfLink != null && !pdfLink.isEmpty()) {
                            // Names the file as subject, underscore, then the current time in the
                            // device's default time zone. The hyphens and underscore keep the name
                            // free of colons and spaces.
                            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            simpleDateFormat.setTimeZone(TimeZone.getDefault());
                            final StringBuilder nameBuilder = new StringBuilder();
                            nameBuilder.append(chat.getSubject());
                            nameBuilder.append("_");
                            nameBuilder.append(simpleDateFormat.format(new Date()));
                            final String baseName = nameBuilder.toString();
                            final String downloadDirectory = AppEnvironment.downloadDirectory;
                            // An empty download directory aborts the export before any file work.
                            if (!downloadDirectory.isEmpty()) {
                                final File file = new File(downloadDirectory);
                                // Continues only if the directory already exists or `mkdirs`
                                // creates it. If both fail, the export ends with an empty result.
                                if (file.isDirectory() || file.mkdirs()) {
                                    AppEnvironment.prepareStorage();
                                    final StringBuilder pathBuilder = new StringBuilder();
                                    pathBuilder.append(downloadDirectory);
                                    pathBuilder.append("/");
                                    // The base name is passed through `sanitizeFileName` before
                                    // `.pdf` is appended, so the subject text does not end up raw
                                    // in the path.
                                    pathBuilder.append(AppEnvironment.sanitizeFileName(baseName, true));
                                    pathBuilder.append(".pdf");
                                    final String targetPath = pathBuilder.toString();
                                    // Downloads with the API session cookie and reports progress
                                    // to the sheet's delegate. A null return means the download
                                    // failed and leaves `result` empty.
                                    final File downloadFile = apiClient.downloadFile(pdfLink, targetPath, apiClient.sessionCookie, callback);
                                    if (downloadFile != null) {
                                        final Context context = client.context;
                                        // `AttachmentController` is initialized with the client
                                        // context before `planFileRemoval` is called on it.
                                        AttachmentController.initialize(context);
                                        final String absolutePath = downloadFile.getAbsolutePath();
                                        final String fileName = AppEnvironment.getFileName(absolutePath);
                                        // `result` briefly holds the bare file name for
                                        // `planFileRemoval`. If `getFileName` returns null, the
                                        // empty string is passed instead.
                                        if (fileName != null) {
                                            result = fileName;
                                        }
                                        AttachmentController.planFileRemoval(context, -1L, result, absolutePath);
                                        // The reported result is the requested target path, not
                                        // the absolute path of the returned file.
                                        result = targetPath;
                                    }
                                }
                            }
                        }
                    }
                }
                // An empty result posts `DelayedRunnable` 25. Otherwise `UiTask` 29 receives the
                // saved path.
                if (result.isEmpty()) {
                    ((ChatSettingsPagerAdapter)exportRequest.pager).activity.runOnUiThread(new DelayedRunnable(25, this));
                    return;
                }
                ((ChatSettingsPagerAdapter)exportRequest.pager).activity.runOnUiThread(new UiTask(29, this, result));
                return;
            }
            // Appends the loaded verification list to the profile adapter.
            case 1: {
                ((ProfileDataLoader)this.target).adapter.addVerifications((List)this.value);
                return;
            }
            case 2: {
                // Only let the user edit name and job title fields that are still empty
                final UserInfo loadedUserInfo = (UserInfo)this.value;
                // Each field is null-checked on its own, since the adapter may not have built it.
                // For example, a loaded first name "Ann" disables the first name field, while an
                // empty job title leaves that field editable. Case 4 reads these enabled flags to
                // decide what to send.
                if (((ProfileDataLoader)this.target).adapter.firstNameField != null) {
                    ((ProfileDataLoader)this.target).adapter.firstNameField.setEnabled(loadedUserInfo.getFirstName().isEmpty());
                }
                if (((ProfileDataLoader)this.target).adapter.lastNameField != null) {
                    ((ProfileDataLoader)this.target).adapter.lastNameField.setEnabled(loadedUserInfo.getLastName().isEmpty());
                }
                if (((ProfileDataLoader)this.target).adapter.jobTitleField != null) {
                    ((ProfileDataLoader)this.target).adapter.jobTitleField.setEnabled(loadedUserInfo.getJobTitle().isEmpty());
                }
                return;
            }
            // The target is a `DispatchTask` that holds three things: the loading sheet as its
            // value, the `ProfileActionListener` as its target, and the `Activity` as its extra.
            // The loading sheet is dismissed before the result is checked.
            case 3: {
                ((ActionSheet)((DispatchTask)this.target).value).dismiss();
                final List list = (List)this.value;
                // A null list means loading failed, and an empty list means nothing was found.
                // Each shows its own toast, and neither opens the picker.
                if (list == null) {
                    ChatHelper.showToast(((ProfileActionListener)((DispatchTask)this.target).target).adapter.context, ResourceIds.listLoadFailed);
                    return;
                }
                if (list.isEmpty()) {
                    ChatHelper.showToast(((ProfileActionListener)((DispatchTask)this.target).target).adapter.context, ResourceIds.listEmpty);
                    return;
                }
                // The picker sheet is created once per adapter and reused. Later lists only
                // replace its items and its listener.
                if (((ProfileActionListener)((DispatchTask)this.target).target).adapter.progressDialog == null) {
                    ((ProfileActionListener)((DispatchTask)this.target).target).adapter.progressDialog = new ActionSheet((Activity)((DispatchTask)this.target).extra, ((ProfileActionListener)((DispatchTask)this.target).target).view, 1, 0);
                }
                ((ProfileActionListener)((DispatchTask)this.target).target).adapter.progressDialog.setItems(list);
                ((ProfileActionListener)((DispatchTask)this.target).target).adapter.progressDialog.setListener(new ItemSelectListener(11, this));
                ((ProfileActionListener)((DispatchTask)this.target).target).adapter.progressDialog.show();
                return;
            }
            case 4: {
                // Send the edited profile to the server and store it locally once every request succeeded
                final ProfileActionListener profileActionListener = (ProfileActionListener)this.target;
                final EditProfilePagerAdapter adapter = profileActionListener.adapter;
                final AccountManager client = adapter.client;
                final UserInfo userInfo = adapter.userInfo;
                // The enabled flags set by case 2 mark which fields the user could change.
                // Together they decide which server requests are sent.
                final boolean firstNameEditable = adapter.firstNameField.isEnabled();
                final boolean lastNameEditable = adapter.lastNameField.isEnabled();
                final boolean jobTitleEditable = adapter.jobTitleField.isEnabled();
                client.getClass();
                boolean saved = false;
                if (userInfo != null) {
                    // When no field is editable, the save counts as done without any request.
                    if (!firstNameEditable && !lastNameEditable && !jobTitleEditable) {
                        saved = true;
                    }
                    else {
                        final ApiClient apiClient = client.apiClient;
                        apiClient.getClass();
                        final HashMap<String, String> vcardFields = new HashMap<String, String>();
                        vcardFields.put("FIRSTNAME", userInfo.getFirstName());
                        vcardFields.put("LASTNAME", userInfo.getLastName());
                        vcardFields.put("BIRTHNAME", userInfo.getBirthName());
                        vcardFields.put("NICKNAME", userInfo.getNickname());
                        vcardFields.put("FN", userInfo.getFullName());
                        vcardFields.put("JOBTITLE", userInfo.getJobTitle());
                        final HashMap<String, Object> requestParams = new HashMap<String, Object>();
                        requestParams.put("userJid", userInfo.getJid());
                        requestParams.put("vcard", vcardFields);
                        Object vcardResult = null;
                        try {
                            vcardResult = apiClient.sendRequest("user", "setVCard", requestParams);
                        }
                        catch (final MessageServerException ignored) {}
                        // The reply counts only when it is a non-null, non-String `true`. A
                        // `String` reply or a server exception counts as failure.
                        final boolean vcardSaved = vcardResult != null && !(vcardResult instanceof String) && (boolean)vcardResult;
                        boolean nameSaved;
                        // The name request is sent only when the first or last name was editable.
                        // If only the job title was editable, the vCard request alone decides
                        // success.
                        if (firstNameEditable || lastNameEditable) {
                            final HashMap nameParams = StringUtils.createParams("userJid", userInfo.getJid(), "name", userInfo.getName());
                            Object nameResult = null;
                            try {
                                nameResult = apiClient.sendRequest("user", "setName", nameParams);
                            }
                            catch (final MessageServerException ignored) {}
                            nameSaved = nameResult != null && !(nameResult instanceof String) && (boolean)nameResult;
                        }
                        else {
                            nameSaved = true;
                        }
                        // The local database is updated only after both requests succeed, so a
                        // partial failure leaves the stored profile unchanged.
                        if (nameSaved && vcardSaved) {
                            client.database.saveUserInfo(userInfo);
                            saved = true;
                        }
                    }
                }
                // Without a handler the outcome is not reported. Otherwise `DispatchRunnable` 8
                // receives the `saved` flag.
                final Handler handler = profileActionListener.adapter.handler;
                if (handler != null) {
                    handler.post(new app.clicks.DispatchRunnable(this, saved, 8));
                }
                return;
            }
            case 5: {
                // The value is an `AppInitializer` whose holder is the pending font load, and the
                // target is the loaded `Typeface`.
                final FontLoadRequest fontLoadRequest = (FontLoadRequest)((AppInitializer)this.value).holder;
                if (fontLoadRequest == null) {
                    break;
                }
                final FontRequest fontRequest = (FontRequest)fontLoadRequest.request;
                // A request that is no longer active is dropped, and its result is not stored.
                if (!fontRequest.active) {
                    break;
                }
                // The typeface is stored on the request before the view is checked. So it stays
                // available even when the view reference yields null.
                final Typeface typeface = fontRequest.result = (Typeface)this.target;
                final TextView textView = fontLoadRequest.view.get();
                if (textView == null) {
                    break;
                }
                textView.setTypeface(typeface, fontRequest.style);
                return;
            }
            // Hands the target to the callback as its result.
            case 6: {
                ((FontResultCallback)this.value).deliverResult(this.target);
                return;
            }
            // The target is a `DispatchTask` whose target is the `ThemeView` that receives the
            // theme.
            case 7: {
                ((ThemeView)((DispatchTask)this.target).target).setTheme((ThemeData)this.value);
                return;
            }
            case 8: {
                // The target is the page loader posted from case 9; its target is the attachment list
                final TaskRunnable pageLoader = (TaskRunnable)this.target;
                // If `update` returns false and loading is still allowed, another page is
                // requested instead of laying out. Layout and the placeholder refresh happen only
                // on the final step.
                if (!((AttachmentList)pageLoader.target).adapter.update((List)this.value)) {
                    final AttachmentList attachmentList = (AttachmentList)pageLoader.target;
                    if (!attachmentList.loadDisabled) {
                        attachmentList.loadMore();
                        return;
                    }
                }
                AttachmentList.layoutList((AttachmentList)pageLoader.target);
                ((AttachmentList)pageLoader.target).updatePlaceholder();
                return;
            }
            case 9: {
                // Load the next page of attachments in the list's sort order
                final ArrayList page = new ArrayList();
                final AttachmentList attachmentList = (AttachmentList)this.target;
                // The sort order is captured before the request so it can be compared after the
                // slow call returns.
                final SortOrder sortType = attachmentList.sortType;
                boolean descending = false;
                int sortKey;
                // Name orders map to key 1 and date orders to key 2. Any other value, including
                // null, falls into date descending.
                if (sortType == SortOrder.NAME_ASCENDING) {
                    sortKey = 1;
                }
                else if (sortType == SortOrder.NAME_DESCENDING) {
                    sortKey = 1;
                    descending = true;
                }
                else if (sortType == SortOrder.DATE_ASCENDING) {
                    sortKey = 2;
                }
                else {
                    sortKey = 2;
                    descending = true;
                }
                try {
                    final int sourceType;
                    // Source type 2 pages a chat's attachments and needs a non-null chat. Source
                    // type 3 pages an account's attachments, taken from the value. Any other type
                    // leaves the page empty.
                    if ((sourceType = attachmentList.sourceType) == 2) {
                        final Chat chat = attachmentList.chat;
                        if (chat != null) {
                            // The current offset is passed and then advanced, so the next call
                            // asks for the following page even if this result is discarded.
                            page.addAll(attachmentList.accountManager.getChatAttachmentPage(chat, attachmentList.offset++, sortKey, descending));
                        }
                    }
                    else if (sourceType == 3) {
                        page.addAll(attachmentList.accountManager.getAttachmentPage((Account)this.value, attachmentList.offset++, sortKey, descending));
                    }
                }
                catch (final MessageServerException ignored) {
                    // On a server error, `DispatchRunnable` 3 is posted and `loadThread` is
                    // cleared. `loadThread` is cleared on every exit path of this case.
                    attachmentList.post(new DispatchRunnable(3, this));
                    attachmentList.loadThread = null;
                    return;
                }
                // The sort changed while this page loaded: it is dropped and the list loads again
                // in the new order.
                if (attachmentList.sortType != sortType) {
                    attachmentList.loadThread = null;
                    attachmentList.post(attachmentList::reloadAttachments);
                    return;
                }
                // A page shorter than 20 items is taken as the last one and stops further loading.
                // For example, 12 items set `loadDisabled`, while exactly 20 leave it unset. An
                // empty page from an unknown source type also stops loading.
                if (page.size() < 20) {
                    attachmentList.loadDisabled = true;
                }
                // Hands the page to case 8 on the UI thread, with this runnable as the target so
                // case 8 can reach the list.
                attachmentList.post(new TaskRunnable(8, this, page));
                attachmentList.loadThread = null;
                return;
            }
            case 10: {
                // Hides the overlay and loads the preview from the value. The attachment is then
                // opened only when the holder asks for it and the view's context is a
                // `BaseActivity`.
                final HeaderHolder headerHolder = (HeaderHolder)this.target;
                final AttachmentView view = headerHolder.view;
                view.hideOverlay();
                view.loadPreviewText((String)this.value);
                if (headerHolder.openOnClick) {
                    final Context context = view.context;
                    if (context instanceof BaseActivity) {
                        ((BaseActivity)context).openAttachment(view.attachment);
                    }
                }
                return;
            }
            case 11: {
                final String loadedUrl = (String)this.value;
                // A non-empty URL loads the preview and marks the view as load-requested. An empty
                // one only removes the overlay.
                if (!loadedUrl.isEmpty()) {
                    ((AttachmentHolder)this.target).view.loadPreviewText(loadedUrl);
                    ((AttachmentHolder)this.target).view.loadRequested = true;
                    ((AttachmentHolder)this.target).view.getClass();
                    return;
                }
                final AttachmentView view = ((AttachmentHolder)this.target).view;
                view.getClass();
                ((AttachmentHolder)this.target).view.hideOverlay();
                return;
            }
            case 12: {
                final long parsed;
                // Only a parsed value above zero posts `DelayedActionTask` 2 with that number, so
                // zero and negative values do nothing.
                if ((parsed = AppEnvironment.parseLong((String)this.value)) > 0L) {
                    final DelayedActionTask delayedActionTask = new DelayedActionTask(this, parsed, 2);
                    ((AttachmentView)this.target).post(delayedActionTask);
                }
                return;
            }
            case 13: {
                // The target is the duration loader posted from case 14; its value is the audio source key
                final TaskRunnable durationLoader = (TaskRunnable)this.target;
                // Resets the elapsed time to "0:00" and shows the remaining text built by case 14.
                final TextView currentTimeText = ((AudioAttachment)durationLoader.target).currentTimeText;
                if (currentTimeText != null) {
                    currentTimeText.setText("0:00");
                }
                final AudioAttachment audioAttachment = (AudioAttachment)durationLoader.target;
                final TextView remainingTimeText = audioAttachment.remainingTimeText;
                if (remainingTimeText != null) {
                    remainingTimeText.setText((String)this.value);
                }
                audioAttachment.getClass();
                boolean playing = false;
                // Playback restarts only if a player is registered under this attachment's source
                // key and is playing. An `IllegalStateException` from `isPlaying`, thrown when the
                // player is in a state that does not allow the query, counts as not playing.
                if (AudioAttachment.activePlayers != null) {
                    final String source = (String)durationLoader.value;
                    if (source != null && !source.isEmpty()) {
                        final MediaPlayer mediaPlayer = (MediaPlayer)AudioAttachment.activePlayers.get(source);
                        if (mediaPlayer != null) {
                            try {
                                playing = mediaPlayer.isPlaying();
                            }
                            catch (final IllegalStateException ignored) {}
                        }
                    }
                }
                if (playing) {
                    AudioAttachment.startPlayback(audioAttachment);
                }
                return;
            }
            case 14: {
                // The parsed duration is stored even when it is zero or negative. Only a positive
                // one posts case 13, with text such as "-" followed by the formatted duration.
                final long duration = AppEnvironment.parseLong((String)this.value);
                final AudioAttachment audioAttachment = (AudioAttachment)this.target;
                audioAttachment.duration = duration;
                if (duration > 0L) {
                    final StringBuilder builder = new StringBuilder();
                    builder.append("-");
                    builder.append(AppEnvironment.formatDuration(duration));
                    final String remainingText = builder.toString();
                    audioAttachment.post(new TaskRunnable(13, this, remainingText));
                }
                return;
            }
            // Applies the presence status to the avatar image.
            case 15: {
                ((Avatar)this.target).avatarImage.setStatusType((PresenceStatus)this.value);
                return;
            }
            case 16: {
                final Chat chat;
                // The chat is reloaded from the cache by id. If it is absent, the view keeps its
                // old chat and is not refreshed.
                if ((chat = DatabaseCache.getInstance().getChat(((Chat)this.value).getId())) != null) {
                    ((ChatListItemView)this.target).chat = chat;
                    ((ChatListItemView)this.target).updateState();
                }
                return;
            }
            case 17: {
                // On success clear the input and the stored drafts of this chat
                ((LocationMessageTask)this.target).chatView.sendButton.setEnabled(true);
                final MessageData messageData = (MessageData)this.value;
                // A null message means the send failed. A toast with options is shown and the
                // input keeps its text and drafts.
                if (messageData == null) {
                    ChatHelper.showToastWithOptions(((LocationMessageTask)this.target).chatView.activity, ResourceIds.messageSendFailed, true, true);
                    return;
                }
                final ChatView chatView = ((LocationMessageTask)this.target).chatView;
                ++chatView.messagesCount;
                chatView.chatTextInput.setText("");
                ((LocationMessageTask)this.target).chatView.clearAttachments();
                ((LocationMessageTask)this.target).chatView.refreshMentionList();
                ((LocationMessageTask)this.target).chatView.preferences.getClass();
                // An empty chat key skips the draft cleanup. Otherwise all five draft entries
                // stored under that key are removed.
                final String chatKey = PreferenceStore.getChatKey(((LocationMessageTask)this.target).chat);
                if (!chatKey.isEmpty()) {
                    ((LocationMessageTask)this.target).chatView.preferences.remove(".draft_message_for_chat_".concat(chatKey));
                    ((LocationMessageTask)this.target).chatView.preferences.remove(".draft_attachments_for_chat_".concat(chatKey));
                    ((LocationMessageTask)this.target).chatView.preferences.remove(".draft_latitude_for_chat_".concat(chatKey));
                    ((LocationMessageTask)this.target).chatView.preferences.remove(".draft_longitude_for_chat_".concat(chatKey));
                    ((LocationMessageTask)this.target).chatView.preferences.remove(".draft_lifespan_for_chat_".concat(chatKey));
                }
                return;
            }
            case 18: {
                final MessageListAdapter messagesAdapter = ((DialogHolder)this.target).chatView.messagesAdapter;
                final int size = messagesAdapter.disclaimers.size();
                // The disclaimer list is replaced unless both the old and new lists are empty. For
                // example, 2 old and 0 new differ in size, so the list is cleared.
                final List newDisclaimers = (List)this.value;
                if (size != newDisclaimers.size() || newDisclaimers.size() > 0) {
                    messagesAdapter.disclaimers.clear();
                    messagesAdapter.disclaimers.addAll(newDisclaimers);
                    // Items are rebuilt and the adapter notified only while the beginning of the
                    // chat is shown.
                    if (messagesAdapter.showBeginning) {
                        messagesAdapter.rebuildItems();
                        messagesAdapter.notifyDataSetChanged();
                    }
                }
                final CustomListView messagesListView = ((DialogHolder)this.target).chatView.messagesListView;
                if (messagesListView != null) {
                    final MessageListAdapter currentAdapter = ((DialogHolder)this.target).chatView.messagesAdapter;
                    // Scrolls to the last item, at index `items.size() - 1`, only when the
                    // beginning is shown and the list is set to follow size changes.
                    if (currentAdapter.showBeginning && messagesListView.scrollToEndOnSizeChange) {
                        messagesListView.scrollToPositionWithOffset(-1 + currentAdapter.items.size(), 0);
                    }
                }
                return;
            }
            case 19: {
                // Check whether the invite of this chat's contact can still be cancelled
                final ChatView chatView = (ChatView)this.target;
                final AccountManager client = chatView.client;
                if (client != null) {
                    final Chat chat = chatView.chat;
                    if (chat != null) {
                        client.getClass();
                        boolean canCancelInvite = false;
                        if (chat != null) {
                            Account account = null;
                            try {
                                // A `MissingModelException` leaves the account null, so the invite
                                // counts as not cancellable.
                                account = chat.getAccount();
                            }
                            catch (final MissingModelException ignored) {}
                            if (account != null) {
                                UserInfo contact = null;
                                try {
                                    contact = client.apiClient.getUser(account, chat.getJid());
                                }
                                catch (final MissingModelException ignored) {
                                    client.removeUser(account, chat.getJid());
                                }
                                if (contact != null) {
                                    canCancelInvite = contact.canCancelInvite();
                                }
                            }
                        }
                        // `InviteRunnable` 0 means the invite can be cancelled. Mode 1 covers
                        // every other outcome, including a null client or chat.
                        if (canCancelInvite) {
                            chatView.post(new InviteRunnable(this, 0));
                            return;
                        }
                    }
                }
                chatView.post(new InviteRunnable(this, 1));
                return;
            }
            // Applies the presence status to the action bar's status view.
            case 20: {
                ((CustomActionBar)this.target).statusView.setStatusType((PresenceStatus)this.value);
                return;
            }
            // Passes the disclaimer data to the view.
            case 21: {
                ((DisclaimerView)this.target).setDisclaimerData((DisclaimerData)this.value);
                return;
            }
            case 22: {
                final ItemSelectListener itemSelectListener = (ItemSelectListener)this.target;
                final MainView mainView = ((MainViewClickListener)itemSelectListener.owner).mainView;
                // Sends the chosen presence for the main view's account. When `sendPresence`
                // returns false, `ViewRunnable` 1 is posted on the main view.
                if (!mainView.session.sendPresence(mainView.account, (PresenceStatus)this.value, true)) {
                    ((MainViewClickListener)itemSelectListener.owner).mainView.post(new ViewRunnable(1, this));
                }
                return;
            }
            case 23: {
                final MessageData messageData = (MessageData)this.value;
                // The message is removed by reference id from the attachment list and from the
                // search adapter, each only when it exists.
                if (((MainView)this.target).attachmentList != null) {
                    ((MainView)this.target).attachmentList.removeByReference(messageData.getReferenceId());
                }
                final SearchResultAdapter searchHelper = ((MainView)this.target).searchHelper;
                if (searchHelper != null) {
                    searchHelper.removeModel(messageData);
                }
                return;
            }
            // For example, a 1080 by 2340 screen requests a 540 by 1170 map. After the URL is set,
            // `ViewRunnable` 4 is posted.
            case 24: {
                // Build the map image for half the screen size
                ((MapImageView)this.target).url = AppEnvironment.buildMapUrl(((MapImageView)this.target).context.getResources().getDisplayMetrics().widthPixels / 2, ((MapImageView)this.target).context.getResources().getDisplayMetrics().heightPixels / 2, (String)this.value);
                ((MapImageView)this.target).post(new ViewRunnable(4, this));
                return;
            }
            // Passes the loaded user info to the view.
            case 25: {
                ((UserInfoView)this.target).setUserInfo((UserInfo)this.value);
                return;
            }
            case 26: {
                final WhiteboardView whiteboardView = (WhiteboardView)this.target;
                try {
                    // On success the URL is stored and `WhiteboardTask` 0 is posted. A server
                    // error leaves the URL unchanged and posts `WhiteboardTask` 1.
                    whiteboardView.url = whiteboardView.manager.getWhiteboardUrl((Chat)this.value);
                    whiteboardView.post(new WhiteboardTask(this, 0));
                }
                catch (final MessageServerException ignored) {
                    whiteboardView.post(new WhiteboardTask(this, 1));
                }
                return;
            }
            default: {
                // Register the push token for this device and remember when that succeeded
                final PushLocationManager pushLocationManager = (PushLocationManager)this.target;
                final AccountManager settings = pushLocationManager.settings;
                settings.getClass();
                // A null or empty token skips the request, but the wake lock update below still
                // runs.
                if (this.value != null && !((String)this.value).isEmpty()) {
                    final String deviceId = AppConfig.getInstance().deviceId;
                    final ApiClient apiClient = settings.apiClient;
                    final HashMap params = StringUtils.createParams(apiClient, "device", deviceId, "token", (String)this.value);
                    Object response;
                    try {
                        response = apiClient.sendRequest("user", "addDeviceToken", params);
                    }
                    catch (final MessageServerException ignored) {
                        response = null;
                    }
                    // Any non-null, non-String reply counts as success and records the sync time
                    // in milliseconds. A failure leaves the previous time in place.
                    if (response != null && !(response instanceof String)) {
                        pushLocationManager.lastTokenSyncTime = System.currentTimeMillis();
                    }
                }
                // Runs on every path, whether or not the token was sent or accepted.
                pushLocationManager.updateWakeLock(false);
                return;
            }
        }
    }
}
