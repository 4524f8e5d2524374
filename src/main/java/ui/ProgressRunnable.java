package ui;

import android.view.View;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.NewChatActivity;

import app.chat.util2.ChatHelper;
import app.ui.UiTask;

/**
 * Clicks of the new chat screen, by kind: 0 opens the participant picker, 1 creates the chat from
 * the subject on a worker thread, 2 goes back, 3 and 4 (the contacts and private toggles) filter
 * the members again, 5 (mail conversation) shows or hides the forward options.
 */
public final class ProgressRunnable implements View.OnClickListener {

    public final NewChatActivity activity;
    public final int kind;

    public ProgressRunnable(NewChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NewChatActivity.openAddParticipants(activity, null);
                break;
            case 1: {
                final String subject = activity.subjectField.getText().toString().trim();
                if (subject.isEmpty()) {
                    ChatHelper.showToast(activity, ResourceIds.error);
                    return;
                }
                activity.createButton.setEnabled(false);
                new Thread(new UiTask(20, activity, subject)).start();
                break;
            }
            case 2:
                activity.finish();
                break;
            case 3:
            case 4:
                NewChatActivity.applyPrivacyFilters(activity);
                break;
            default:
                activity.updateMailConversationVisibility();
                break;
        }
    }
}
