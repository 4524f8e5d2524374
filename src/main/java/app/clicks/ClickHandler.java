/*
 * A single View.OnClickListener that serves many screens; kind picks one of fourteen branches, and
 * target and argument are cast to whatever that branch expects. Several branches open an
 * attachment by the same rule: a missing path or missing file requests a download; an encrypted
 * file with no available decrypted copy requests decryption; anything else opens through
 * BaseActivity.openAttachment. Other branches keep adapter selection lists in step with checkbox
 * state, show duration popups built once and cached on their activity or view, or start attachment
 * picks and permission requests. The two-argument constructor fixes kind 14, which falls to the
 * default branch and updates static radio state in PickerPopup.
 */
package app.clicks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.CallWindowLayout;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.NewActivity;
import com.rensator.messenger.NewChatActivity;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.CustomRadioButton;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.ToggleCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.permissions.PermissionRequester;

import app.chat.settings.AttachPagerAdapter;
import app.chat.settings.AttachmentAdapter;
import app.chat.settings.ChatListAdapter;
import app.chat.settings.ChatSettingsPagerAdapter;
import app.chat.settings.DismissDispatcher;
import app.chat.settings.DispatchRunnable;
import app.chat.settings.MemberListAdapter;
import app.chat.settings.MessageListAdapter;
import app.chat.settings.SearchResultAdapter;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import config.AppConfig;
import config.ParcelableEntity;
import config.ThemeColor;
import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import types.PermissionRequestType;
import app.picker.PickerPopup;
import app.ui.BaseActivity;
import app.ui.ChatHostActivity;
import app.ui.ArrayRes;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.ExportRequest;
import app.ui.SpecialInputType;
import app.ui.StringResources;
import app.ui2.AttachmentView;
import app.ui2.ChatListItemView;
import app.ui2.ChatViewDismissListener;
import app.ui2.ClickDispatcher;
import app.ui2.DurationPopup;
import app.ui2.PendingLocationRequest;
import app.ui2.MemberView;
import app.ui2.MessageView;
import chatview.PendingInputView;
import app.ui2.ValuePicker;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 13 have their own case; any other value, including the 14 set by the radio
     * constructor, runs the default branch.
     */
    public final int kind;
    /**
     * Cast per kind in onClick, so a target or argument of the wrong type throws
     * ClassCastException when the view is clicked.
     */
    public final Object target;
    public final Object argument;

    public ClickHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Kind 0: argument is the Context and target is the MessageView whose text is
                // copied.
                Context context = (Context) this.argument;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service, nothing is copied and no toast is shown.
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(context.getResources().getString(StringResources.key_clip_message_text), ((MessageView) this.target).textView.getStringText());
                    clipboard.setPrimaryClip(clip);
                    ChatHelper.showToast(context, ResourceIds.hash_d630c2ece45c8a0e1dc4cd77006bb123);
                }
                return;
            }
            case 1: {
                CallWindowLayout callLayout = (CallWindowLayout) this.target;
                // Clicking the target that is already active resets the layout. For example, with
                // activeTarget "a", argument "a" gives setMode(0), while "b" gives setMode(2) and
                // showTarget("b"). A null activeTarget never equals the argument.
                String previousTarget = callLayout.activeTarget;
                String target = (String) this.argument;
                if (target.equals(previousTarget)) {
                    callLayout.setMode(0);
                    return;
                }
                callLayout.setMode(2);
                callLayout.showTarget(target);
                return;
            }
            case 2: {
                AddParticipantsActivity activity = (AddParticipantsActivity) this.target;
                // Without a session, the click does nothing.
                if (!activity.sessionManager.hasSession()) {
                    return;
                }
                // When new chats are disabled, the screen just closes instead of opening
                // NewActivity.
                if (!AppConfig.getInstance().newChatEnabled) {
                    activity.finish();
                    return;
                }
                Intent intent = new Intent(activity, NewActivity.class);
                Bundle bundle = new Bundle();
                // Request type 10 is also the request code used in startActivityForResult below.
                bundle.putInt(activity.getResources().getString(StringResources.key_request_type), 10);
                String searchText = activity.searchText;
                // The search text is passed only when it is non-empty, and the invite array only
                // when the conversion returns non-null.
                if (searchText != null && !searchText.isEmpty()) {
                    bundle.putString(activity.getResources().getString(StringResources.key_search_text), activity.searchText);
                }
                bundle.putBoolean(activity.getResources().getString(StringResources.key_is_group_invite), activity.isGroupInvite);
                Parcelable[] inviteParcelArray = ChatHelper.toParcelableArray((List) this.argument);
                if (inviteParcelArray != null) {
                    bundle.putParcelableArray(activity.getResources().getString(StringResources.key_invite_users), inviteParcelArray);
                }
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 10);
                return;
            }
            case 3: {
                NewChatActivity activity = (NewChatActivity) this.target;
                ChatCallState session = activity.session;
                // The duration popup is offered only when an account exists, the session is ready
                // and the account has advanced thread settings.
                if (session.account != null && session.isReady() && session.account.getFeatureAdvancedThreadSettings()) {
                    // The popup is built on the first click and then reused. The option and
                    // dismiss listener bound at creation stay in place, so a later click on the
                    // other option shows the first option's popup.
                    if (activity.popupWindow == null) {
                        OptionText option = (OptionText) this.argument;
                        int titleResId;
                        int initialValue;
                        if (option == activity.inactivityTimeOption) {
                            titleResId = ResourceIds.hash_a3af66d222e9060c8d9277328df48148;
                            initialValue = ResourceIds.hash_fd33f987f3ba99001d3ed1fa98a3e729;
                        } else if (option == activity.expireTimeOption) {
                            titleResId = ResourceIds.hash_3cdc3610d9cc82d979be9aa3434d0273;
                            initialValue = -1;
                        } else {
                            // Any other option returns without creating a popup.
                            return;
                        }
                        activity.popupWindow = new DurationPopup(activity, initialValue);
                        activity.popupWindow.addLabeledToggle(titleResId);
                        DurationPopup.setPickerIndexes(4, -1);
                        activity.popupWindow.setOnDismissListener(new ExportRequest(0, activity, option));
                    }
                    // If rootLayout is null, the popup is still created but not shown. Gravity 51
                    // is TOP|LEFT, and the y offset of the status bar height places the popup just
                    // below the status bar.
                    if (activity.rootLayout != null) {
                        activity.popupWindow.showAtLocation(activity.rootLayout, 51, 0, AppEnvironment.getStatusBarHeight(activity));
                    }
                }
                return;
            }
            case 4: {
                AttachmentAdapter adapter = (AttachmentAdapter) this.target;
                AttachmentView attView = (AttachmentView) this.argument;
                Attachment attachment = attView.getAttachment();
                // Rejected attachments ignore clicks in both selection and open modes.
                if (attachment.isRejected()) {
                    return;
                }
                // In selection mode, a click only syncs the selection list with the checkbox. A
                // view that is not checkable, or has no checkbox, counts as unchecked, so clicking
                // it removes the attachment.
                if (adapter.selectionEnabled) {
                    boolean checked = false;
                    if (attView.checkable) {
                        ToggleCheck toggle = attView.checkBox;
                        if (toggle != null) {
                            checked = toggle.checked;
                        }
                    }
                    ArrayList<Attachment> selected = adapter.selectedAttachments;
                    // The attachment is added when checked and absent, and removed when unchecked
                    // and present; the contains checks keep duplicates out of the list.
                    if (!checked || selected.contains(attachment)) {
                        if (!checked && selected.contains(attachment)) {
                            selected.remove(attachment);
                        }
                    } else {
                        selected.add(attachment);
                    }
                    return;
                }
                Context ctx = adapter.context;
                // Opening needs a BaseActivity context; with any other context the click is
                // ignored.
                if (!(ctx instanceof BaseActivity)) {
                    return;
                }
                String attPath = attachment.getPath();
                if ((attPath != null) && !attPath.isEmpty()) {
                    // A recorded path whose file no longer exists is treated as not yet
                    // downloaded.
                    if (!new File(attPath).exists()) {
                        attView.requestDownload(false);
                        return;
                    }
                    // The controller is initialised before encryptionSuffix and findAvailableFile
                    // are used.
                    AttachmentController.initialize(ctx);
                    if (attPath.endsWith(AttachmentController.encryptionSuffix)) {
                        // An encrypted file with no available decrypted copy requests decryption
                        // instead of opening.
                        if (AttachmentController.findAvailableFile(ctx, attachment).isEmpty()) {
                            attView.requestDecrypt(true);
                            return;
                        }
                        ((BaseActivity) ctx).openAttachment(attachment);
                        return;
                    }
                    ((BaseActivity) ctx).openAttachment(attachment);
                    return;
                }
                // A null or empty path also requests a download.
                attView.requestDownload(false);
                return;
            }
            case 5: {
                ChatListAdapter adapter = (ChatListAdapter) this.target;
                // In a list that is not checkable, clicks are ignored.
                if (!adapter.checkable) {
                    return;
                }
                ChatListItemView chatItemView = (ChatListItemView) this.argument;
                // A missing toggle counts as unchecked.
                boolean isChecked = chatItemView.toggleCheck != null && chatItemView.toggleCheck.checked;
                Chat chat = chatItemView.getChat();
                if (chat == null) {
                    return;
                }
                if (isChecked && !adapter.checkedChats.contains(chat)) {
                    adapter.checkedChats.add(chat);
                } else if (!isChecked && adapter.checkedChats.contains(chat)) {
                    adapter.checkedChats.remove(chat);
                }
                // The listener receives the new count; for example, three checked chats give
                // onSelectionChanged(3).
                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged(adapter.checkedChats.size());
                    return;
                }
                return;
            }
            case 6: {
                ChatSettingsPagerAdapter adapter = (ChatSettingsPagerAdapter) this.target;
                ChatSettingsActivity activity = adapter.chatSettingsActivity;
                if (activity == null) {
                    return;
                }
                OptionText option = (OptionText) this.argument;
                int titleResId;
                int initialValue;
                // Each option maps to a title and an initial value; an unknown option returns
                // before any popup work.
                if (option == adapter.autoCloseOption) {
                    titleResId = ResourceIds.hash_a3af66d222e9060c8d9277328df48148;
                    initialValue = ResourceIds.hash_fd33f987f3ba99001d3ed1fa98a3e729;
                } else if (option == adapter.autoExpireOption) {
                    titleResId = ResourceIds.hash_3cdc3610d9cc82d979be9aa3434d0273;
                    initialValue = -1;
                } else {
                    return;
                }
                // The popup is created once per activity. Picker indexes and the labelled toggle
                // are applied only at creation.
                if (activity.durationPopup == null) {
                    activity.durationPopup = new DurationPopup(activity, initialValue);
                    // The expire option (initial value -1) gets setPickerIndexes(29, 2), and the
                    // auto-close option gets (29, -1).
                    if (initialValue != -1) {
                        DurationPopup.setPickerIndexes(29, -1);
                    } else {
                        DurationPopup.setPickerIndexes(29, 2);
                    }
                    if (titleResId != -1) {
                        activity.durationPopup.addLabeledToggle(titleResId);
                    }
                }
                // If the layout is null, the popup is not shown, but the dismiss listener is still
                // replaced below.
                if (activity.layout != null) {
                    activity.durationPopup.showAtLocation(activity.layout, 51, 0, AppEnvironment.getStatusBarHeight(activity));
                }
                PopupWindow window = activity.durationPopup;
                // The dismiss listener is replaced on every click, so it always refers to the
                // option clicked most recently.
                window.setOnDismissListener(new DismissDispatcher(adapter, window, option, 0));
                return;
            }
            case 7: {
                MessageListAdapter adapter = (MessageListAdapter) this.target;
                if (adapter.activity == null) {
                    return;
                }
                View messageView = (View) this.argument;
                // Only a MessageView still attached to a parent opens the context menu.
                if (!(messageView instanceof MessageView) || messageView.getParent() == null) {
                    return;
                }
                adapter.activity.openContextMenu(messageView);
                return;
            }
            case 8: {
                AttachmentView attView = (AttachmentView) this.argument;
                Attachment attachment = attView.getAttachment();
                SearchResultAdapter adapter = (SearchResultAdapter) this.target;
                // The click is ignored unless the activity is a BaseActivity and the attachment
                // exists and is not rejected. It then follows the same download/decrypt/open rule
                // as kind 4.
                if (!(adapter.activity instanceof BaseActivity) || (attachment == null) || attachment.isRejected()) {
                    return;
                }
                String attPath = attachment.getPath();
                if ((attPath != null) && !attPath.isEmpty()) {
                    if (!new File(attPath).exists()) {
                        attView.requestDownload(false);
                        return;
                    }
                    Activity activity = adapter.activity;
                    AttachmentController.initialize(activity);
                    if (attPath.endsWith(AttachmentController.encryptionSuffix)) {
                        if (AttachmentController.findAvailableFile(activity, attachment).isEmpty()) {
                            attView.requestDecrypt(true);
                            return;
                        }
                        ((BaseActivity) activity).openAttachment(attachment);
                        return;
                    }
                    ((BaseActivity) activity).openAttachment(attachment);
                    return;
                }
                attView.requestDownload(false);
                return;
            }
            case 9: {
                ChatView chatView = ((AttachPagerAdapter) this.target).chatView;
                if (chatView == null) {
                    return;
                }
                SpecialInputType inputType = (SpecialInputType) this.argument;
                // Gallery, photo, voice and video first toggle the soft keyboard, then start a
                // pick with codes 4, 1, 3 and 2. The file option uses code 6 and leaves the
                // keyboard alone.
                if (inputType == SpecialInputType.ATTACH_GALLERY) {
                    InputMethodManager imm = (InputMethodManager) chatView.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    chatView.activity.startAttachmentPick(4);
                    return;
                }
                if (inputType == SpecialInputType.ATTACH_FILE) {
                    chatView.activity.startAttachmentPick(6);
                    return;
                }
                if (inputType == SpecialInputType.ATTACH_LOCATION) {
                    // The preference store is loaded lazily, on the first location request.
                    if (chatView.preferences == null) {
                        chatView.preferences = PreferenceStore.getInstance(chatView.activity);
                    }
                    ChatHostActivity host2 = chatView.activity;
                    // The callback is stored on the host, and the host is registered for
                    // permission messages, before the request is made. This way both are in place
                    // when the permission result is dispatched.
                    host2.pendingLocationCallback = new PendingLocationRequest(chatView);
                    EventDispatcher.getInstance().addListener(host2, PermissionMessage.getType());
                    PermissionRequester.requestPermission(host2, PermissionRequestType.LOCATION);
                    return;
                }
                if (inputType == SpecialInputType.ATTACH_PHOTO) {
                    InputMethodManager imm = (InputMethodManager) chatView.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    chatView.activity.startAttachmentPick(1);
                    return;
                }
                if (inputType == SpecialInputType.ATTACH_VOICE) {
                    InputMethodManager imm = (InputMethodManager) chatView.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    chatView.activity.startAttachmentPick(3);
                    return;
                }
                if (inputType == SpecialInputType.ATTACH_VIDEO) {
                    InputMethodManager imm = (InputMethodManager) chatView.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    chatView.activity.startAttachmentPick(2);
                    return;
                }
                if (inputType == SpecialInputType.CONFIGURE_LIFESPAN) {
                    Chat chat = chatView.chat;
                    // With no chat there is nothing to configure. An auto-expiring chat shows a
                    // toast instead of the lifespan picker.
                    if (chat == null) {
                        return;
                    }
                    if (chat.isAutoExpire()) {
                        ChatHelper.showToastWithOptions(chatView.activity, ResourceIds.hash_181d4dad4936804594bacbddd3ff5f19, false, chatView.keyboardOpen);
                        return;
                    }
                    // The lifespan panel is built on the first use and cached in
                    // chatView.inputHelper. Its views are also written to static DurationPopup
                    // fields, so a later build from another ChatView replaces them.
                    if (chatView.inputHelper == null) {
                        ChatHostActivity host = chatView.activity;
                        DurationPopup.durationContainer = new LinearLayout(host);
                        DurationPopup.durationContainer.setOrientation(LinearLayout.VERTICAL);
                        DurationPopup.durationContainer.setGravity(Gravity.CENTER);
                        DurationPopup.durationContainer.setBackgroundColor(ChatHelper.getColorCompat(host.getResources(), ColorIds.panel_shade));
                        DurationPopup.durationContainer.setOnClickListener(new ClickDispatcher(8));
                        int panelHeight = host.getResources().getDimensionPixelSize(DimenIds.lifespan_panel_height);
                        // The panel width is the smaller of the maximum popup width and the screen
                        // width; for example, 400 px and 1080 px give 400.
                        int panelMargin = Math.min(host.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width), host.getResources().getDisplayMetrics().widthPixels);
                        RelativeLayout panel = new RelativeLayout(host);
                        panel.setGravity(Gravity.CENTER_VERTICAL);
                        panel.setBackgroundColor(ChatHelper.getColorCompat(host.getResources(), ColorIds.panel_background));
                        // A clickable panel consumes its own touches, so taps inside it do not
                        // reach the container's ClickDispatcher(8).
                        panel.setClickable(true);
                        DurationPopup.durationContainer.addView(panel);
                        // The params are read after addView, because addView gives the child
                        // default params of the parent's type; the cast depends on that.
                        LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) panel.getLayoutParams();
                        panelParams.width = panelMargin;
                        panelParams.height = panelHeight;
                        ActionButton okButton = new ActionButton(host);
                        okButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
                        okButton.setText(host.getResources().getString(ResourceIds.hash_a745f119c728aba87f4039477c5ec619));
                        okButton.setOnClickListener(new ClickDispatcher(9));
                        okButton.setId(View.generateViewId());
                        panel.addView(okButton);
                        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        buttonParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        LinearLayout pickerRow = new LinearLayout(host);
                        pickerRow.setOrientation(LinearLayout.HORIZONTAL);
                        pickerRow.setGravity(Gravity.CENTER);
                        pickerRow.setId(View.generateViewId());
                        panel.addView(pickerRow);
                        RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams) pickerRow.getLayoutParams();
                        // The picker row is placed above the OK button, which is why the button
                        // needs a generated id before this rule is added.
                        rowParams.addRule(RelativeLayout.ABOVE, okButton.getId());
                        rowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        rowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        DurationPopup.durationValuePicker = new ValuePicker(host);
                        // The value picker offers 1 to 100, and the unit picker lists the
                        // time-scale strings.
                        DurationPopup.durationValuePicker.setRange(1, 100);
                        pickerRow.addView(DurationPopup.durationValuePicker);
                        LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) DurationPopup.durationValuePicker.getLayoutParams();
                        valueParams.weight = 1f;
                        valueParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        valueParams.height = DurationPopup.durationValuePicker.getPickerHeight();
                        String[] scaleItems = host.getResources().getStringArray(ArrayRes.time_scale_items);
                        DurationPopup.durationUnitPicker = new ValuePicker(host);
                        DurationPopup.durationUnitPicker.setItems(scaleItems);
                        pickerRow.addView(DurationPopup.durationUnitPicker);
                        LinearLayout.LayoutParams unitParams = (LinearLayout.LayoutParams) DurationPopup.durationUnitPicker.getLayoutParams();
                        unitParams.weight = 1f;
                        unitParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The unit picker takes the value picker's height, so both pickers line
                        // up.
                        unitParams.height = DurationPopup.durationValuePicker.getPickerHeight();
                        // The popup fills the whole window with the shaded container.
                        // durationEnabled starts false each time the panel is built.
                        DurationPopup.timerPopup = new DurationPopup(DurationPopup.durationContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                        DurationPopup.timerPopup.context = host;
                        DurationPopup.durationEnabled = false;
                        chatView.inputHelper = DurationPopup.timerPopup;
                        chatView.inputHelper.setOnDismissListener(new ChatViewDismissListener(chatView, 0));
                    }
                    // The keyboard is toggled only when it is open, so showing the panel closes it
                    // rather than opening it.
                    if (chatView.keyboardOpen) {
                        InputMethodManager imm = (InputMethodManager) chatView.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }
                    chatView.inputHelper.showAtLocation(chatView.messagesListView, 51, 0, AppEnvironment.getStatusBarHeight(chatView.activity));
                    ChatHostActivity host = chatView.activity;
                    // The shown popup is recorded in the host's popupWindows list.
                    if (chatView.inputHelper != null) {
                        host.popupWindows.add(chatView.inputHelper);
                    }
                    return;
                }
                return;
            }
            case 10: {
                MemberListAdapter adapter = (MemberListAdapter) this.target;
                // In a list that is not selectable, clicks are ignored.
                if (!adapter.selectable) {
                    return;
                }
                MemberView memberItem = (MemberView) this.argument;
                UserInfo userInfo = memberItem.getUserInfo();
                ParcelableEntity inviteUser = memberItem.getInviteUser();
                // A registered user takes precedence over an invite entry on the same item.
                if (userInfo != null) {
                    boolean isChecked = memberItem.toggleCheck.checked;
                    ArrayList<UserInfo> selected = adapter.selectedUsers;
                    if (isChecked && !selected.contains(userInfo)) {
                        selected.add(userInfo);
                    } else if (!isChecked && selected.contains(userInfo)) {
                        selected.remove(userInfo);
                    }
                    adapter.updateSelection();
                    return;
                }
                if (inviteUser != null) {
                    ArrayList<ParcelableEntity> invites = adapter.selectedInvites;
                    // A click on an invite can only remove it, never add it. After a removal, the
                    // items are rebuilt and the adapter is notified.
                    if (invites.contains(inviteUser)) {
                        invites.remove(inviteUser);
                        adapter.updateItems();
                        adapter.notifyDataSetChanged();
                    }
                    // updateSelection runs whether or not an invite was removed.
                    adapter.updateSelection();
                    return;
                }
                return;
            }
            case 11: {
                ((View.OnClickListener) this.argument).onClick((ChatListItemView) this.target);
                return;
            }
            case 12: {
                MessageView messageView = (MessageView) this.target;
                // Without a BaseActivity context, or with a null or rejected attachment, the click
                // is passed to the message view itself. Otherwise the kind 4 download/decrypt/open
                // rule applies.
                if (!(messageView.context instanceof BaseActivity)) {
                    messageView.performClick();
                    return;
                }
                BaseActivity activity = (BaseActivity) messageView.context;
                AttachmentView attView = (AttachmentView) this.argument;
                Attachment attachment = attView.getAttachment();
                if (attachment == null) {
                    messageView.performClick();
                    return;
                }
                if (attachment.isRejected()) {
                    messageView.performClick();
                    return;
                }
                String attPath = attachment.getPath();
                if ((attPath != null) && !attPath.isEmpty()) {
                    if (!new File(attPath).exists()) {
                        attView.requestDownload(false);
                        return;
                    }
                    Context ctx = messageView.context;
                    AttachmentController.initialize(ctx);
                    if (attPath.endsWith(AttachmentController.encryptionSuffix)) {
                        if (AttachmentController.findAvailableFile(ctx, attachment).isEmpty()) {
                            attView.requestDecrypt(true);
                            return;
                        }
                        activity.openAttachment(attachment);
                        return;
                    }
                    activity.openAttachment(attachment);
                    return;
                }
                attView.requestDownload(false);
                return;
            }
            case 13: {
                ChatView chatView = (ChatView) this.target;
                PendingInputView pendingInput = (PendingInputView) this.argument;
                // The view is removed only if the attachment bar is its parent, and the bar is
                // hidden once it has no children left.
                if (pendingInput.getParent() == chatView.attachmentBar) {
                    chatView.attachmentBar.removeView(pendingInput);
                }
                if (chatView.attachmentBar.getChildCount() == 0) {
                    chatView.attachmentBar.setVisibility(View.GONE);
                }
                // An input not tracked in pendingInputs stops here, after the view cleanup.
                if (!chatView.pendingInputs.contains(pendingInput)) {
                    return;
                }
                chatView.pendingInputs.remove(pendingInput);
                Attachment attachment = pendingInput.getAttachment();
                if (attachment == null) {
                    return;
                }
                String attPath = attachment.getPath();
                // An empty cacheDir is excluded because startsWith("") is true for every path.
                // Only paths under the cache directory are handed to DispatchRunnable with code 18
                // on a new thread.
                if (!AppEnvironment.cacheDir.isEmpty() && (attPath != null) && attPath.startsWith(AppEnvironment.cacheDir)) {
                    DispatchRunnable runnable = new DispatchRunnable(18, attPath);
                    new Thread(runnable).start();
                    return;
                }
                return;
            }
            default: {
                // Radio selection is kept in static PickerPopup fields: the previous button is
                // turned off, the clicked one is turned on, and its value string becomes
                // selectedValue.
                CustomRadioButton currentSelected = PickerPopup.selectedRadio;
                if (currentSelected != null) {
                    currentSelected.setOn(false);
                }
                CustomRadioButton newSelected = (CustomRadioButton) this.argument;
                PickerPopup.selectedRadio = newSelected;
                newSelected.setOn(true);
                PickerPopup.selectedValue = (String) this.target;
                return;
            }
        }
    }

    /**
     * Builds a kind 14 handler: argument is the radio button and target is the value string it
     * selects.
     */
    public ClickHandler(CustomRadioButton argument, String target) {
        kind = 14;
        this.argument = argument;
        this.target = target;
    }
}
