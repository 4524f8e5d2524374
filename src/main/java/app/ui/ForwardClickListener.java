/*
 * Dispatches the forward screen's button clicks by action number, switching screen modes through
 * showMode and keeping the selected attachments and chats on the activity. Two selection steps
 * lead to sending: action 6 stores attachment IDs and action 9 stores chat IDs. Action 6 moves to
 * mode 3 only when chats are already chosen, and action 9 sends at once when showMode(3) returns
 * false. The mode field records which kind of content is being forwarded before the screen
 * changes.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chat.util2.ChatHelper;
import app.emoji.ChatCallState;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ForwardActivity;
import com.rensator.messenger.NewActivity;

public final class ForwardClickListener implements View.OnClickListener {
    public final int action;
    public final ForwardActivity activity;

    public ForwardClickListener(ForwardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ForwardActivity act = this.activity;
        switch (action) {
            case 0 -> {
                act.showMode(2);
            }
            case 1 -> {
                ForwardActivity.sendForward(act);
            }
            case 2 -> {
                // goBack returning false means there is no earlier step to return to, so the
                // activity closes instead.
                if(!act.goBack()) {
                    act.finish();
                }
            }
            case 3 -> {
                act.mode = 0;
                act.showMode(2);
            }
            case 4 -> {
                act.mode = 1;
                // Mode 1 shows the attachment list only when there is more than one attachment to
                // choose from; with one or none the screen goes straight to mode 2.
                if(act.attachments.size() > 1) {
                    act.showMode(1);
                } else {
                    act.showMode(2);
                }
            }
            case 5 -> {
                act.mode = 2;
                act.showMode(2);
            }
            case 6 -> {
                // The selection is stored on the activity before it is checked, so an empty pick
                // still overwrites any earlier selection.
                act.selectedAttachments = ChatHelper.getAttachmentIds(act.attachmentList.getSelectedAttachments());
                long[] attachmentIds = act.selectedAttachments;

                if (attachmentIds == null || attachmentIds.length == 0) {
                    ChatHelper.showToast(act, ResourceIds.no_files_selected);
                } else {
                    String count = Integer.toString(attachmentIds.length);
                    act.filesCountView.setText(count);

                    // The label follows the count; e.g. 3 IDs show "3" with files_multiple, and 1
                    // ID shows file_single.
                    if (act.selectedAttachments.length == 1) {
                        act.filesLabelView.setText(ResourceIds.file_single);
                    } else {
                        act.filesLabelView.setText(ResourceIds.files_multiple);
                    }

                    // If chats were already picked, the screen goes to mode 3 with both lists;
                    // otherwise it moves on to chat picking in mode 2.
                    if (act.chatIds != null && act.chatIds.length > 0) {
                        act.showMode(3);
                    } else {
                        act.showMode(2);
                    }
                }
            }
            case 7 -> {
                if (!act.chatSearchEdit.isFocused()) {
                    act.chatSearchEdit.requestFocus();
                }
                // getSystemService can return null, in which case the keyboard toggle is skipped.
                InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1);
                }
            }
            case 8 -> {
                // NewActivity opens only when ChatCallState reports enabled; otherwise the click
                // does nothing.
                if(ChatCallState.getInstance(act).isEnabled()) {
                    Intent intent = new Intent(act, NewActivity.class);
                    Bundle bundle = new Bundle();
                    // Request type 10 is passed both in the extras and as the request code, and
                    // the current search text is passed on only when it is non-empty.
                    bundle.putInt(act.getResources().getString(StringResources.key_request_type), 10);
                    if(activity.searchText != null && !activity.searchText.isEmpty()) {
                        bundle.putString(act.getResources().getString(StringResources.key_search_text), act.searchText);
                    }
                    intent.putExtras(bundle);
                    act.startActivityForResult(intent, 10);
                }
            }
            case 9 -> {
                // As in action 6, chatIds is replaced even when the new selection is empty.
                long[] chatIds = ChatHelper.getChatIds(act.chatsAdapter.checkedChats);
                act.chatIds = chatIds;

                if (chatIds == null || chatIds.length == 0) {
                    ChatHelper.showToast(act, ResourceIds.no_chats_selected);
                } else {
                    String count = Integer.toString(chatIds.length);
                    act.receiversCountView.setText(count);

                    if (act.chatIds.length == 1) {
                        act.receiversLabelView.setText(ResourceIds.chat_single);
                    } else {
                        act.receiversLabelView.setText(ResourceIds.chats_multiple);
                    }

                    // When showMode(3) returns false the forward is sent right away instead of
                    // switching to mode 3.
                    if (!act.showMode(3)) {
                        ForwardActivity.sendForward(act);
                    }
                }
            }
            default -> {
                act.showMode(1);
            }
        }
    }
}
