/*
 * Runs a step-by-step screen that forwards an existing message, or some of its attachments, to
 * chats the user picks. onCreate builds four stacked layouts (mode choice, attachment picker, chat
 * picker and summary) and reads ids and step state from the extras bundle, using the same keys
 * that onSaveInstanceState writes. It then picks the first step. showMode swaps which layout is
 * visible and goBack walks the steps backwards. The chat adapter's checked chats are the shared
 * selection: onActivityResult adds to it and sendForward reads it before starting a background
 * task. The account listener registered in onCreate is removed again in onDestroy.
 */
package com.rensator.messenger;

import app.chat.settings.AttachmentAdapter;
import app.chat.settings.ChatListAdapter;
import app.chat.settings.TypefaceArrayAdapter;
import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MissingModelException;
import picker.SpinnerSelectListener;
import app.store.DatabaseCache;
import app.ui.ArrayRes;
import app.ui.BaseActivity;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.ForwardClickListener;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.UiTask;
import app.ui.ViewType;

import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.AlphabetChooser;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomSpinner;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ListPlaceholder;

import input.InputTextWatcher;

import app.listeners.ItemSelectListener;

import config.ThemeColor;

import types.SortOrder;

import callbacks.LetterCallback;
import app.chat.list.ChatListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for search box edits, alphabet chooser letters and account
 * status events, so each callback below works directly on these fields.
 */
public class ForwardActivity extends BaseActivity implements TextWatcher, LetterCallback, AccountStatusMessage.AccountListener, ChatListListener {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Holds -1 when the extras carry no message id. In that case attachmentId must be set, or
     * onCreate finishes the activity.
     */
    public long messageId;
    public long attachmentId;
    public MessageData message = null;
    public List<Attachment> attachments = null;
    /**
     * Ids of the attachments chosen for sending. onCreate fills it from the extras or from the
     * defaults, and onSaveInstanceState recomputes it from the list's current selection.
     */
    public long[] selectedAttachments = null;
    /**
     * Ids of the checked chats, read from the extras on restore. It drives the receiver count in
     * the summary and is rebuilt from the adapter before saving.
     */
    public long[] chatIds = null;
    public long[] hideChats = null;

    /**
     * One of the *_VIEW constants, or -1 until onCreate picks a step. showMode assigns it before
     * its checks, so a call that returns false still leaves the requested view stored here.
     */
    public int selectedView;

    // Dialogs
    public ActionSheet progressDialog = null;

    // All views
    public RelativeLayout forwardLayout = null;
    public LinearLayout modeLayout = null;

    // Attachments view
    public RelativeLayout attachmentsLayout = null;
    public AttachmentList attachmentList = null;

    // Chats view
    public RelativeLayout chatsLayout = null;
    public CustomEditText chatSearchEdit = null;
    public ChatListAdapter chatsAdapter = null;
    public CustomListView chatsList = null;
    public AlphabetChooser alphabetChooser = null;
    public ListPlaceholder placeholder = null;
    public ActionButton chatsNextButton = null;
    public SortOrder sortOrder = null;
    public String searchText;
    public int listPosition;
    public int listOffset;

    // Summary view
    public RelativeLayout summaryLayout = null;
    public CustomTextView filesCountView = null;
    public CustomTextView filesLabelView = null;
    public CustomTextView receiversCountView = null;
    public CustomTextView receiversLabelView = null;
    public CustomEditText messageInput = null;

    /**
     * Mode values, kept as the mode field and saved under key_mode. DEFAULT_MODE is never written
     * to the saved state, and a restore that finds no key_mode also reads back -1.
     */
    private static final int DEFAULT_MODE = -1;
    private static final int MESSAGE_MODE = 0;
    private static final int ATTACHMENTS_MODE = 1;
    private static final int BOTH_MODE = 2;

    /**
     * Step values for selectedView. goBack walks them from the summary back toward the mode
     * choice.
     */
    private static final int MODE_VIEW = 0;
    private static final int ATTACHMENTS_VIEW = 1;
    private static final int CHATS_VIEW = 2;
    private static final int SUMMARY_VIEW = 3;

    public int mode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_forward);

        forwardLayout = (RelativeLayout) findViewById(ResourceIds.forward_layout);

        final Resources resources = getResources();

        final DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        // The content is limited to the narrower of the screen and list_max_width. For example, a
        // 1440 px wide screen with a 960 px maximum gives 960, and this width is also passed to
        // the attachment list setup.
        final int maxWidth = resources.getDimensionPixelSize(DimenIds.list_max_width);
        width = Math.min(maxWidth, width);

        // Back button
        final ImageView backButton = (ImageView) findViewById(ResourceIds.forward_back_button);
        android.support.v4.media.session.ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);

        // Each ForwardClickListener gets this activity and its own number. Across all the buttons
        // wired here, the numbers 0 to 10 are each used once.
        backButton.setOnClickListener(
                new ForwardClickListener(this, 2));

        // Activity label
        final CustomTextView activityLabel = (CustomTextView) findViewById(ResourceIds.forward_activity_label);
        activityLabel.setBackgroundColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));

        // Fix content layout width
        final RelativeLayout contentLayout = (RelativeLayout) findViewById(ResourceIds.forward_content_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        params.width = width;

        // Mode layout
        modeLayout = (LinearLayout) findViewById(ResourceIds.forward_mode_layout);

        // Message button
        final RelativeLayout messageButton = (RelativeLayout) findViewById(ResourceIds.forward_message_layout);
        messageButton.setOnClickListener(
                new ForwardClickListener(this, 3));

        // Files button
        final RelativeLayout filesButton = (RelativeLayout) findViewById(ResourceIds.forward_files_layout);
        filesButton.setOnClickListener(
                new ForwardClickListener(this, 4));

        // Both button
        final RelativeLayout bothButton = (RelativeLayout) findViewById(ResourceIds.forward_both_layout);
        bothButton.setOnClickListener(
                new ForwardClickListener(this, 5));

        // Attachments layout
        attachmentsLayout = (RelativeLayout) findViewById(ResourceIds.forward_attachments_layout);
        // Attachments list
        attachmentList = (AttachmentList) findViewById(ResourceIds.forward_attachments_list);
        // A saved selection is read from the extras before this check. The two branches differ
        // only in selectedIds.
        selectedAttachments = getExtrasBundle().getLongArray(getResources().getString(StringResources.key_selected_attachments));
        if(selectedAttachments == null) {
            // There is no saved state
            attachmentList.chat = null;
            attachmentList.attachmentIds = null;
            attachmentList.selectedIds = null;
            attachmentList.selectionEnabled = true;
            attachmentList.sortType = SortOrder.NAME_ASCENDING;
            attachmentList.viewType = ViewType.LIST;
            // All list properties are assigned before setup is called with the capped width.
            attachmentList.setup(width);
        } else {
            // Restore saved state
            attachmentList.chat = null;
            attachmentList.attachmentIds = null;
            attachmentList.selectedIds = selectedAttachments;
            attachmentList.selectionEnabled = true;
            attachmentList.sortType = SortOrder.NAME_ASCENDING;
            attachmentList.viewType = ViewType.LIST;
            attachmentList.setup(width);
        }
        // Next button

        final ActionButton attachmentsNextButton = (ActionButton) findViewById(ResourceIds.forward_attachments_next_button);
        attachmentsNextButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        attachmentsNextButton.setOnClickListener(
                new ForwardClickListener(this, 6));

        // Chats layout
        chatsLayout = (RelativeLayout) findViewById(ResourceIds.forward_chats_layout);
        // Search icon
        final ImageView searchIcon = (ImageView) findViewById(ResourceIds.forward_chats_search_icon);
        searchIcon.setOnClickListener(
                new ForwardClickListener(this, 7));
        // Search edittext
        chatSearchEdit = (CustomEditText) findViewById(ResourceIds.forward_chat_search_edit);

        // Set textwatcher for search edittext
        chatSearchEdit.addTextChangedListener(this);

        // Sort spinner
        CustomSpinner sortSpinner = (CustomSpinner) findViewById(ResourceIds.forward_chat_sort_spinner);

        // Add sort items
        ArrayAdapter<String> spinnerAdapter = new TypefaceArrayAdapter(this, LayoutResources.search_spinner_style);
        spinnerAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        String[] spinnerItems = resources.getStringArray(ArrayRes.chat_cached_sort_spinner_items);

        for (String spinnerItem : spinnerItems) {
            spinnerAdapter.add(spinnerItem);
        }
        // The spinner entries come from a string array. The default sort is later selected by
        // looking up its label text, so that label must be one of these entries.
        sortSpinner.setAdapter(spinnerAdapter);

        // Set sort listener
        final SpinnerSelectListener spinnerListener = new SpinnerSelectListener(2, this);
        sortSpinner.setOnItemSelectedListener(spinnerListener);

        // Chat list adapter
        chatsAdapter = new ChatListAdapter(this, false);

        // Disable option buttons for this list
        if(chatsAdapter.showOptionButtons) {
            chatsAdapter.showOptionButtons = false;
            chatsAdapter.notifyDataSetChanged();
        }
        chatsAdapter.checkable = true;
        chatsAdapter.setFilterType(3);
        // Chats list
        chatsList = (CustomListView) findViewById(ResourceIds.forward_chats_list);
        chatsList.setAdapter(chatsAdapter);
        // Alphabet chooser
        alphabetChooser = (AlphabetChooser) findViewById(ResourceIds.forward_alphabet_chooser);
        alphabetChooser.setCallback(this);
        // Chat placeholder
        placeholder = (ListPlaceholder) findViewById(ResourceIds.forward_activity_placeholder);

        placeholder.setImage(DrawableIds.placeholder_conversation);

        // The add-chat button is shown only when the .disable_new_menu preference is false or
        // missing and ChatCallState reports available. Otherwise the placeholder gets -1 for its
        // button.
        if(!PreferenceStore.getInstance(this).getBoolean(".disable_new_menu", false) && ChatCallState.getInstance(this).isAvailable()) {
            placeholder.setButton(R.string.add_chat);
            placeholder.setButtonClickListener(
                    new ForwardClickListener(this, 8));
        } else {
            placeholder.setButton(-1);
        }

        // Next button
        chatsNextButton = (ActionButton) findViewById(ResourceIds.forward_chats_next_button);
        chatsNextButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        chatsNextButton.setOnClickListener(
                new ForwardClickListener(this, 9));

        // Summary layout
        summaryLayout = (RelativeLayout) findViewById(ResourceIds.forward_summary_layout);

        // Attachments button
        final RelativeLayout summaryAttachmentsButton = (RelativeLayout) findViewById(ResourceIds.forward_summary_attachments_button);
        summaryAttachmentsButton.setOnClickListener(
                new ForwardClickListener(this, 10));

        // Files count view
        filesCountView = (CustomTextView) findViewById(ResourceIds.forward_summary_files_count);
        filesLabelView = (CustomTextView) findViewById(ResourceIds.forward_summary_files_label);

        // Chats button
        final RelativeLayout summaryChatsButton = (RelativeLayout) findViewById(ResourceIds.forward_summary_chats_button);
        summaryChatsButton.setOnClickListener(
                new ForwardClickListener(this, 0));

        // Receivers count view
        receiversCountView = (CustomTextView) findViewById(ResourceIds.forward_summary_receivers_count);
        receiversLabelView = (CustomTextView) findViewById(ResourceIds.forward_summary_receivers_label);

        // Message input
        messageInput = (CustomEditText) findViewById(ResourceIds.forward_summary_message_input);
        final InputTextWatcher textWatcher = new InputTextWatcher(this, messageInput);
        messageInput.addTextChangedListener(textWatcher);

        // Send button
        final ActionButton sendButton = (ActionButton) findViewById(ResourceIds.forward_summary_send_button);
        sendButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        sendButton.setOnClickListener(
                new ForwardClickListener(this, 1));

        // Get all extras
        final BaseBundle extras = getExtrasBundle();

        // Missing keys fall back to -1 for the view, the mode, both ids and the list position, to
        // 0 for the offset and to an empty string for the search text. getString with a default
        // also returns the default for a stored null, so searchText is non-null from here on.
        selectedView = extras.getInt(getResources().getString(StringResources.key_selected_view), -1);
        mode = extras.getInt(getResources().getString(StringResources.key_mode), -1);
        messageId = extras.getLong(getResources().getString(StringResources.key_message_id), -1L);
        attachmentId = extras.getLong(getResources().getString(StringResources.key_attachment_id), -1L);
        selectedAttachments = extras.getLongArray(getResources().getString(StringResources.key_selected_attachments));
        chatIds = extras.getLongArray(getResources().getString(StringResources.key_chat_id));
        hideChats = extras.getLongArray(getResources().getString(StringResources.key_hide_chats));
        searchText = extras.getString(getResources().getString(StringResources.key_search_text), "");
        listPosition = extras.getInt(getResources().getString(StringResources.key_list_position), -1);
        listOffset = extras.getInt(getResources().getString(StringResources.key_list_offset), 0);
        // The index is the ordinal written by onSaveInstanceState. A value outside the range of
        // SortOrder.values() would throw ArrayIndexOutOfBoundsException.
        final int sortIndex = extras.getInt(getResources().getString(StringResources.key_selected_sort), -1);
        if(sortIndex != -1) {
            sortOrder = SortOrder.values()[sortIndex];
        }

        // A message id that the cache cannot resolve, or no id at all, ends the activity. The
        // return keeps the rest of onCreate from touching missing data.
        if(messageId != -1) {
            message = DatabaseCache.getInstance().getMessageData(messageId);
            if(message == null) {
                finish();
                return;
            }
            attachments = message.getAttachments();
        } else if(attachmentId == -1) {
            finish();
            return;
        }
        // Opening with only an attachment id skips the earlier steps. It goes straight to the chat
        // list in attachments mode, with that single id as the whole selection.
        if(selectedView == -1 && attachmentId != -1) {
            selectedView = CHATS_VIEW;
            mode = ATTACHMENTS_MODE;

            selectedAttachments = new long[1];
            selectedAttachments[0] = attachmentId;
        } else if (selectedView == -1) {
            if (showMode(MODE_VIEW)) {
                mode = DEFAULT_MODE;
            } else if(showMode(ATTACHMENTS_VIEW)) {
                mode = ATTACHMENTS_MODE;
            } else {
                showMode(CHATS_VIEW);
                // This point is reached only when both earlier steps were refused. For example, a
                // message with empty text and exactly one attachment sends that file in
                // attachments mode, with its id preselected.
                if(message != null && message.getMessage().isEmpty() && attachments != null && !attachments.isEmpty()) {
                    mode = ATTACHMENTS_MODE;
                    // Set all attachments as initial selected files
                    selectedAttachments = ChatHelper.getAttachmentIds(attachments);
                } else {
                    // A message without attachments can only forward its text.
                    if (attachments == null || attachments.isEmpty()) {
                        mode = MESSAGE_MODE;
                    } else {
                        mode = BOTH_MODE;
                        // Set all attachments as initial selected files
                        selectedAttachments = ChatHelper.getAttachmentIds(attachments);
                    }
                }
            }
        }

        // Set attachments to attachments list
        final AttachmentAdapter attachmentAdapter = attachmentList.adapter;
        // The adapter is created by the list's setup. When it exists, it receives the message's
        // attachments (possibly null) and the list view and placeholder are rebuilt to match.
        if(attachmentAdapter != null) {
            attachmentAdapter.setAttachments(attachments);
            attachmentList.createListView();
            attachmentList.updatePlaceholder();
        }

        // Every attachment of the message starts selected in the adapter, or on a restored screen
        // the saved ones, and the contains check keeps each one listed once.
        final AttachmentAdapter selectionAdapter = attachmentList.adapter;
        if(selectionAdapter != null && attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                final ArrayList<Attachment> selected = selectionAdapter.selectedAttachments;
                // A null selectedIds means every attachment is wanted. Otherwise only matching ids
                // are: with saved ids {5, 9} and attachments 5, 7 and 9, only 5 and 9 are added.
                // selectedIds comes from the first extras read, not from the defaults chosen
                // above.
                boolean wanted = attachmentList.selectedIds == null;
                for (int i = 0; !wanted && i < attachmentList.selectedIds.length; i++) {
                    wanted = attachmentList.selectedIds[i] == attachment.getId();
                }
                if(wanted && !selected.contains(attachment)) {
                    selected.add(attachment);
                }
            }
        }

        // Without a saved sort order, it falls back to date descending and
        // moves the spinner to the entry labelled with sort_last_activity.
        if(sortOrder == null) {
            // Set default sort order
            sortOrder = SortOrder.DATE_DESCENDING;
            final int firstPosition = spinnerAdapter.getPosition(resources.getString(R.string.sort_last_activity));
            sortSpinner.setSelection(firstPosition);
        }

        chatsAdapter.setSortOrder(sortOrder);
        // Letter grouping is turned on for both name orders and for USER_TYPE. The alphabet
        // chooser, however, appears only for the two name orders.
        chatsAdapter.setGroupByLetter(sortOrder == SortOrder.NAME_ASCENDING ||
                sortOrder == SortOrder.NAME_DESCENDING ||
                sortOrder == SortOrder.USER_TYPE);

        // A restored search is written back into the box. It is also handed to the adapter
        // directly, so the list is filtered even though this activity's text watcher lowercases
        // input.
        if(!searchText.isEmpty()) {
            chatSearchEdit.setText(searchText);
            chatsAdapter.setSearchText(searchText);
        }

        if(chatIds != null) {
            // Fill receivers
            final String receiversCount = Integer.toString(chatIds.length);
            receiversCountView.setText(receiversCount);
            // Exactly one chat reads as "receiver"; any other count, including 0, uses the plural
            // label.
            if(chatIds.length == 1) {
                receiversLabelView.setText(R.string.receiver);
            } else {
                receiversLabelView.setText(R.string.receivers);
            }
        }

        // This call re-applies layout visibility for the final selectedView. That covers both a
        // restored step and the step chosen by the trial calls above.
        showMode(selectedView);

        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        // The same UiTask that onEvent runs for a CURRENT account event is run once here with the
        // last used account, if there is one.
        final Account account = controller.getLastUsedAccount();
        if(account != null) {
            runOnUiThread(new UiTask(8, this, account));
        }
    }

    @Override
    public final void onDestroy() {
        // This removes the registration made at the end of onCreate, so the dispatcher holds no
        // reference to a destroyed activity.
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        // A progress sheet still showing from sendForward is dismissed before the activity goes
        // away.
        if(progressDialog != null && progressDialog.popup.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(AccountStatusMessage message) {
        // Only CURRENT account events matter here. runOnUiThread runs the task at once when
        // already on the UI thread and posts it otherwise.
        if(message.getEventType() == AccountStatusMessage.EventType.CURRENT) {
            final Account account = message.getAccount();
            runOnUiThread(new UiTask(8, this, account));
        }
    }

    /**
     * A checked chat is required, and a loaded message unless the activity was opened with only
     * an attachment id.
     */
    public static void sendForward(ForwardActivity forwardActivity) {
        final ArrayList<Chat> selectedChats = forwardActivity.chatsAdapter.checkedChats;
        if(selectedChats == null || selectedChats.isEmpty()) {
            ChatHelper.showToastWithOptions(forwardActivity, R.string.error_no_chats_selected, false, true);
            return;
        }

        if(forwardActivity.message == null && forwardActivity.attachmentId == -1) {
            ChatHelper.showToastWithOptions(forwardActivity, R.string.error_no_chats_selected, false, true);
            return;
        }

        // The ItemSelectListener attached to the sheet also receives the activity, so a selection
        // on the sheet can act on this screen.
        if(forwardActivity.progressDialog == null) {
            forwardActivity.progressDialog = new ActionSheet(forwardActivity,
                    forwardActivity.forwardLayout,
                    R.string.sending_message,
                    1);
            forwardActivity.progressDialog.setItemSelectListener(
                    new ItemSelectListener(4, forwardActivity));
        }
        forwardActivity.progressDialog.show();

        new Thread(new UiTask(7, forwardActivity, selectedChats)).start();
    }

    @Override
    public final int getLayoutId() {
        return android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 10:
                // Only request code 10 is handled. Cancelled results, missing extras or missing
                // user ids leave the chat list unchanged.
                if(resultCode != RESULT_OK || data == null) return;

                final Bundle extras = data.getExtras();
                if(extras == null) return;

                final long[] selectedUserIds = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
                if(selectedUserIds == null) return;

                List<UserInfo> userInfos = DatabaseCache.getInstance().getUserInfos(selectedUserIds);
                Chat chat;
                for(UserInfo userInfo : userInfos) {
                    chat = null;
                    try {
                        final Account accountId = userInfo.getAccount();
                        final String userInfoJid = userInfo.getJid();
                        // A MissingModelException leaves chat null, so that user is skipped. The
                        // finally block still runs for every user and adds only the chats that
                        // were found.
                        chat = controller.findChat(accountId, userInfoJid);
                    } catch (MissingModelException mme) {
                    } finally {
                        if(chat != null) {
                            chatsAdapter.addChat(chat);
                            final ArrayList<Chat> checkedChats = chatsAdapter.checkedChats;
                            // The contains check stops a chat that was already checked from being
                            // listed twice. The adapter is redrawn only when a chat is actually
                            // added.
                            if(!checkedChats.contains(chat)) {
                                checkedChats.add(chat);
                                chatsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                if(chatsAdapter != null) {
                    // Update placeholder
                    if(chatsAdapter.rows.size() == 0) {
                        updatePlaceholder(R.string.error_no_result);
                    } else {
                        updatePlaceholder(-1);
                    }
                }
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(messageId != -1) {
            outState.putLong(getResources().getString(StringResources.key_message_id), messageId);
        }

        if(attachmentId != -1) {
            outState.putLong(getResources().getString(StringResources.key_attachment_id), attachmentId);
        }

        if(attachmentList != null) {
            // Collect the selected attachment ids
            selectedAttachments = ChatHelper.getAttachmentIds(attachmentList.getSelectedAttachments());
        }

        if(selectedAttachments != null) {
            outState.putLongArray(getResources().getString(StringResources.key_selected_attachments),
                    selectedAttachments);
        }

        if(chatsAdapter != null) {
            // Checked chats are turned into ids because the bundle cannot hold Chat objects. On
            // restore, the ids come back as chatIds and fill the receiver count.
            chatIds = ChatHelper.getChatIds(chatsAdapter.checkedChats);
        }

        if(chatIds != null) {
            outState.putLongArray(getResources().getString(StringResources.key_chat_id), chatIds);
        }

        if(searchText != null) {
            outState.putString(getResources().getString(StringResources.key_search_text), searchText);
        }

        if(sortOrder != null) {
            outState.putInt(getResources().getString(StringResources.key_selected_sort), sortOrder.ordinal());
        }

        if (selectedView != -1) {
            outState.putInt(getResources().getString(StringResources.key_selected_view), selectedView);

            // The scroll position and top offset of the first visible row are saved only for the
            // step currently on screen. For example, first row 12 scrolled 40 px above the top is
            // stored as 12 and -40.
            if(selectedView == ATTACHMENTS_VIEW) {
                if(attachmentList != null) {
                    outState.putInt(getResources().getString(StringResources.key_list_position),
                            attachmentList.getFirstVisiblePosition());
                    final View view = (attachmentList.listView != null) ? attachmentList.listView.getChildAt(0) : null;
                    if (view != null) {
                        outState.putInt(getResources().getString(StringResources.key_list_offset),
                                view.getTop());
                    }
                }
            } else if(selectedView == CHATS_VIEW) {
                if(chatsList != null) {
                    outState.putInt(getResources().getString(StringResources.key_list_position),
                            chatsList.getFirstVisiblePosition());
                    final View view = chatsList.getChildAt(0);
                    if (view != null) {
                        outState.putInt(getResources().getString(StringResources.key_list_offset), view.getTop());
                    }
                }
            }
        }

        if(mode != DEFAULT_MODE) {
            outState.putInt(getResources().getString(StringResources.key_mode), mode);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // When goBack moves to an earlier step, the key is consumed. Otherwise the default back
        // handling runs and leaves the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && goBack()){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps are undone in the reverse order onCreate can reach them. Summary goes to the chat
     * list; the chat list goes to the attachment step in attachments mode when it has at least two
     * files, and otherwise to the mode step.
     */
    public final boolean goBack() {
        if(selectedView == SUMMARY_VIEW) {
            showMode(CHATS_VIEW);
            return true;
        }
        if(selectedView == CHATS_VIEW && mode == ATTACHMENTS_MODE && showMode(ATTACHMENTS_VIEW)) {
            return true;
        }
        // The result depends on showMode. If the mode step is refused for lack of text or
        // attachments, false is returned and the back key falls through.
        if(selectedView != MODE_VIEW) {
            return showMode(MODE_VIEW);
        }
        return false;
    }

    /**
     * Pass a string resource to show the placeholder with that text, or -1 to hide it. Either way,
     * the alphabet chooser is re-evaluated afterwards because the visible rows may have changed.
     */
    public final void updatePlaceholder(int text) {
        if(text != -1) {
            placeholder.setText(text);
            placeholder.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.GONE);
        }
        updateAlphabetChooser();
    }

    /**
     * Returns false when the requested step is not allowed, leaving the layouts as they were.
     * Callers use this to try steps in turn. The summary step also refreshes the file count from
     * selectedAttachments.
     */
    public final boolean showMode(int view) {
        selectedView = view;
        if(view == MODE_VIEW) {
            // The mode step needs a message with both non-empty text and at least one attachment.
            // Only then is there a real choice between text, files and both.
            if(message == null) return false;
            if(attachments == null || attachments.isEmpty() || message.getMessage().isEmpty()) {
                return false;
            }

            modeLayout.setVisibility(View.VISIBLE);
            attachmentsLayout.setVisibility(View.GONE);
            chatsLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        } else if(view == ATTACHMENTS_VIEW) {
            // Picking files only makes sense with two or more attachments. A single file is
            // selected without showing this step.
            if(attachments == null || attachments.size() < 2) {
                return false;
            }

            modeLayout.setVisibility(View.GONE);
            attachmentsLayout.setVisibility(View.VISIBLE);
            chatsLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        } else if(view == CHATS_VIEW) {
            modeLayout.setVisibility(View.GONE);
            attachmentsLayout.setVisibility(View.GONE);
            chatsLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.GONE);

            // Only the attachments mode continues to the summary view
            if(mode == ATTACHMENTS_MODE) {
                chatsNextButton.setText(R.string.chat_next);
            } else {
                chatsNextButton.setText(R.string.summary);
            }
        } else if(view == SUMMARY_VIEW) {
            if(mode != ATTACHMENTS_MODE) return false;
            modeLayout.setVisibility(View.GONE);
            attachmentsLayout.setVisibility(View.GONE);
            chatsLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);

            if(selectedAttachments != null) {
                final String filesCount = Integer.toString(selectedAttachments.length);
                filesCountView.setText(filesCount);
                // One file reads as "file"; any other count, such as 3, shows "3" with the plural
                // label.
                if(selectedAttachments.length == 1) {
                    filesLabelView.setText(R.string.file);
                } else {
                    filesLabelView.setText(R.string.files);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public final void updateAlphabetChooser() {
        if(chatsAdapter == null) return;

        // The chooser is visible only while sorting by name and while some chats are shown. It
        // runs in reverse for descending names, so the letters match the list order.
        if(sortOrder == SortOrder.NAME_ASCENDING || sortOrder == SortOrder.NAME_DESCENDING) {
            if(chatsAdapter.hasVisibleChats()) {
                alphabetChooser.setReversed(sortOrder == SortOrder.NAME_DESCENDING);
                alphabetChooser.setVisibility(View.VISIBLE);
            } else {
                alphabetChooser.setVisibility(View.GONE);
            }
        } else {
            alphabetChooser.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if(chatsAdapter == null) return;

        // The text is lowercased before being stored and handed to the adapter. The stored value
        // is what onSaveInstanceState writes back.
        searchText = s.toString().toLowerCase(Locale.FRENCH);

        chatsAdapter.setSearchText(searchText);

        // Update placeholder
        if(chatsAdapter.rows.size() == 0) {
            updatePlaceholder(R.string.error_no_result);
        } else {
            updatePlaceholder(-1);
        }
    }

    @Override
    public final void onLetterSelected(char letter) {
        if(chatsAdapter == null) return;
        // getSectionPosition returns -1 for a letter with no section, in which case the list is
        // not scrolled. A match puts that section's first row at the top with no offset.
        final int position = chatsAdapter.getSectionPosition(letter);
        if(position != -1 && chatsList != null) {
            chatsList.scrollToPositionWithOffset(position, 0);
        }
        // If the search box has focus, picking a letter clears it and hides the soft keyboard, so
        // the keyboard no longer covers the list being browsed.
        if (chatSearchEdit != null && chatSearchEdit.isFocused()) {
            chatSearchEdit.clearFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(chatSearchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {
        // Any change of scroll state removes focus from the search box and hides the keyboard, the
        // same way a letter selection does.
        if (chatSearchEdit != null && chatSearchEdit.isFocused()) {
            chatSearchEdit.clearFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(chatSearchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public final void onChooserReleased() {
    }
}
