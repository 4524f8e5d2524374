/*
 * Shows an attachment list in one of two modes: with a chat id it lists that chat's attachments,
 * and with directory paths it becomes a file browser with multi-selection and a confirm button at
 * the bottom. onCreate reads its inputs from the saved instance state when there is one and from
 * the intent extras otherwise. It then builds and positions the list and restores the scroll
 * position and the selection. onSaveInstanceState writes the same keys back, so a recreated
 * activity resumes where it was. In browsing mode the back key climbs one directory per press
 * until the primary path is reached.
 */
package com.rensator.messenger;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.messenger.app.AttachmentConfirmListener;
import app.ui.BaseActivity;
import app.ui.ViewType;
import app.chat.settings.AttachmentAdapter;
import app.store.DatabaseCache;
import app.chat.util2.ChatHelper;
import types.SortOrder;
import app.config.AppConfig2;
import config.ThemeColor;
import android.support.v4.media.session.ThemeColors;
import helpers.StringUtils;

import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.CustomTextView;

import io.objectbox.exception.DbException;

import java.util.List;

/** File browsing or attachment selection with option to filter on chat */
public class AttachmentActivity extends BaseActivity {

    public static final String TAG = AttachmentActivity.class.getSimpleName();

    /**
     * Chat whose attachments are listed; -1 means no chat, which selects directory-browsing mode
     * in onCreate and skips saving the id.
     */
    public long chatId;

    /**
     * Browse roots; the first entry is the primary path that back navigation stops at. It is
     * non-null only in browsing mode, which is how onKeyDown and onSaveInstanceState tell the two
     * modes apart.
     */
    public String[] directoryPaths;

    /**
     * Stays null when onCreate returns early for an unknown chat or missing paths, so later
     * callbacks check it before use.
     */
    public AttachmentList attachmentList;

    @Override
    public int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attachment);

        // -1 is the "none" value for both the chat id and the saved list position.
        chatId = -1;
        int position = -1;
        int offset = 0;
        long[] attachmentIds = null;
        String[] selectedPaths = null;
        String path = null;

        // Get bundle parameters
        if(savedInstanceState != null) {
            // Saved state wins over the intent, so on recreation the extras are not read. Only
            // this branch can supply a scroll position, offset, attachment ids and a selection,
            // because the intent never carries them.
            chatId = savedInstanceState.getLong(getResources().getString(R.string.key_chat_id), -1);
            position = savedInstanceState.getInt(getResources().getString(R.string.key_list_position), -1);
            offset = savedInstanceState.getInt(getResources().getString(R.string.key_list_offset), 0);
            attachmentIds = savedInstanceState.getLongArray(getResources().getString(R.string.key_attachment_ids));
            directoryPaths = savedInstanceState.getStringArray(getResources().getString(R.string.key_directory_paths));
            path = savedInstanceState.getString(getResources().getString(R.string.key_current_path));
            selectedPaths = savedInstanceState.getStringArray(getResources().getString(R.string.key_selected_paths));
        } else {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                chatId = bundle.getLong(getResources().getString(R.string.key_chat_id), -1);
                directoryPaths =
                        bundle.getStringArray(getResources().getString(R.string.key_directory_paths));
                path =
                        bundle.getString(getResources().getString(R.string.key_current_path));
            }
        }

        final RelativeLayout rootLayout =
                findViewById(R.id.attachment_layout);
        rootLayout.setBackgroundColor(ChatHelper.getColorCompat(getResources(), R.color.list_background));

        final ImageView backButton =
                findViewById(R.id.attachment_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView label = (CustomTextView) findViewById(R.id.attachment_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The list is as wide as the screen up to the max dimension. For example, a 1080 px screen
        // with a 600 px max gives a 600 px list, which the rules below center.
        final int listWidth =
                Math.min(getResources().getDimensionPixelSize(R.dimen.list_max_width), widthPixels);

        // Stays null in chat mode; that null decides further down whether the list ends above the
        // button or at the parent's bottom.
        ActionButton okButton = null;

        DatabaseCache dataSource = DatabaseCache.getInstance();
        ViewType listType = ViewType.LIST;
        SortOrder sortOrder = SortOrder.DATE_DESCENDING;
        if(chatId != -1) {
            final Chat chat = dataSource.getChat(chatId);
            // Returning here leaves only the header and back button on screen, with attachmentList
            // still null.
            if(chat == null)
                // Invalid id
                return;

            // Use the group label for multi user chats
            if(chat.isMultiUserChat()) {
                label.setText(AppConfig2.getInstance().groupLabel);
            }

            attachmentList = new AttachmentList(this, null);
            attachmentList.chat = chat;
            attachmentList.sortType = sortOrder;
            attachmentList.viewType = listType;
            attachmentList.setup(listWidth);
        } else {
            // Browsing needs at least one path because the first one becomes the primary path.
            if(directoryPaths == null)
                // No paths set
                return;

            if(directoryPaths.length == 0)
                // No paths set
                return;

            final String primaryPath = directoryPaths[0];
            final String currentPath;
            // A restored path reopens the directory that was showing; otherwise browsing starts at
            // the primary path.
            if(path == null) {
                currentPath = primaryPath;
            } else {
                currentPath = path;
            }

            // Create ok button
            okButton = new ActionButton(this);
            okButton.setStyles(
                    ThemeColor.BUTTON,
                    ThemeColor.BUTTON_ACTIVE);
            okButton.setText(R.string.hash_68c62f7e883584c2f536647e120ffb40);

            okButton.setOnClickListener(new AttachmentConfirmListener(this));
            // A generated id lets the list be laid out ABOVE this button further down.
            okButton.setId(View.generateViewId());
            rootLayout.addView(okButton);
            // addView gave the button default RelativeLayout params. They are changed in place,
            // which takes effect because the first layout pass has not run yet.
            RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
            okParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            okParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            okParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            attachmentList = new AttachmentList(this, null);
            attachmentList.chat = null;
            attachmentList.attachmentIds = null;
            attachmentList.filterType = null;
            attachmentList.primaryPath = primaryPath;
            attachmentList.currentPath = currentPath;
            attachmentList.showDirectories = true;
            attachmentList.selectionEnabled = true;
            // Null unless onSaveInstanceState stored a selection, in which case those paths are
            // handed back to the list.
            attachmentList.selectedPaths = selectedPaths;
            attachmentList.sortType = sortOrder;
            attachmentList.viewType = listType;
            attachmentList.setup(listWidth);
        }
        attachmentList.setBackgroundColor(ChatHelper.getColorCompat(getResources(), R.color.activity_background));

        // attachmentIds is saved only in chat mode, so this branch refills the chat list from the
        // stored ids instead of calling reloadAttachments. If the store throws a DbException, the
        // result of the recovery helper is used in its place.
        if(attachmentIds != null) {
            // Restore the view from given list of attachment ids
            DatabaseCache restoreSource = DatabaseCache.getInstance();
            List attachments;
            try {
                attachments = restoreSource.getAttachmentStore().get(attachmentIds);
            } catch (DbException e) {
                attachments = StringUtils.recoverFromDbException(restoreSource, e);
            }
            // With no adapter, the fetched attachments are not applied and the list stays as setup
            // left it.
            AttachmentAdapter adapter = attachmentList.adapter;
            if(adapter != null) {
                adapter.setAttachments(attachments);
                adapter.updateRows();
                attachmentList.createListView();
                attachmentList.updatePlaceholder();
            }
        } else {
            // Load the attachments
            attachmentList.reloadAttachments();
        }
        attachmentList.setId(View.generateViewId());
        rootLayout.addView(attachmentList);
        // The list sits under the header label, centered and listWidth wide. Its height runs down
        // to the confirm button in browsing mode, or to the parent's bottom in chat mode.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) attachmentList.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, label.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = listWidth;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        if(okButton != null) {
            layoutParams.addRule(RelativeLayout.ABOVE, okButton.getId());
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // position is only set from saved state, so a fresh launch never scrolls. offset is the
        // saved pixel top of the first visible row.
        if(position != -1) {
            final int lastPosition = position;
            final int lastOffset = offset;

            // Restore the scroll position now and again once the list has been laid out
            attachmentList.scrollToPosition(lastPosition, lastOffset);

            attachmentList.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (attachmentList != null) {
                                attachmentList.scrollToPosition(lastPosition, lastOffset);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In browsing mode each back press goes up one directory. For example, with primary path
        // /a, pressing back in /a/b opens .. and consumes the key, while in /a it falls through to
        // the default handling. A null current path counts as not primary, so it also goes up.
        if(keyCode == KeyEvent.KEYCODE_BACK && directoryPaths != null) {
            if(attachmentList != null) {
                final String currentPath = attachmentList.currentPath;
                boolean isPrimaryPath = false;
                if(currentPath != null) {
                    final String primaryPath = attachmentList.primaryPath;
                    if (primaryPath != null) {
                        isPrimaryPath = primaryPath.equals(currentPath);
                    }
                }

                if (!isPrimaryPath) {
                    attachmentList.openDirectory("..");
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Save list information */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys onCreate reads, each only when the current mode uses it.
        super.onSaveInstanceState(outState);

        if(chatId != -1) {
            outState.putLong(getResources().getString(R.string.key_chat_id), chatId);
        }

        if(directoryPaths != null) {
            outState.putStringArray(getResources().getString(R.string.key_directory_paths), directoryPaths);
        }

        if(attachmentList != null) {
            // The first visible row and the top edge of its child view in pixels let onCreate
            // restore the exact scroll. That top is negative when the row is partly scrolled off.
            // Without a child view no offset is saved, and onCreate falls back to 0.
            outState.putInt(getResources().getString(R.string.key_list_position), attachmentList.getFirstVisiblePosition());

            View view = attachmentList.listView != null ? attachmentList.listView.getChildAt(0) : null;
            if(view != null) outState.putInt(getResources().getString(R.string.key_list_offset), view.getTop());

            if(chatId != -1) {
                // Saving the ids lets a recreated chat list be filled from the store by id,
                // skipping reloadAttachments.
                outState.putLongArray(getResources().getString(R.string.key_attachment_ids), attachmentList.getAttachmentIds());
            }

            // Save current path and selection
            if(directoryPaths != null) {
                final String currentPath = attachmentList.currentPath;
                if(currentPath != null) {
                    outState.putString(getResources().getString(R.string.key_current_path), currentPath);
                }
                List<Attachment> selectedAttachments =
                        attachmentList.getSelectedAttachments();

                // An empty selection saves nothing, so onCreate reads null; otherwise the paths
                // keep the order of getSelectedAttachments.
                if(!selectedAttachments.isEmpty()) {
                    String[] selectedPaths = new String[selectedAttachments.size()];
                    int index = 0;
                    for(Attachment attachment : selectedAttachments) {
                        selectedPaths[index] = attachment.getPath();
                        index++;
                    }
                    outState.putStringArray(getResources().getString(R.string.key_selected_paths), selectedPaths);
                }
            }
        }
    }
}
