/*
 * Runnable built with a TaskRunnable whose owner must be an InviteActivity; the action chooses the
 * effect. Actions 0, 1 and the default each show a different invite failure toast, action 2 closes
 * the progress sheet and action 3 clears the email field.
 */
package app.ui;

import app.chat.util2.ChatHelper;
import app.clicks.TaskRunnable;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.InviteActivity;

public final class InviteRunnable implements Runnable {
    public final int action;
    public final TaskRunnable task;

    public InviteRunnable(TaskRunnable task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public void run() {
        switch(action) {
            case 0 -> ChatHelper.showToast((InviteActivity) task.owner, ResourceIds.invite_failed);
            case 1 -> ChatHelper.showToast((InviteActivity) task.owner, ResourceIds.invite_error);
            case 2 -> {
                InviteActivity invite = (InviteActivity) task.owner;
                // The sheet is dismissed only when it exists and is still showing; the field keeps
                // the sheet, so the same sheet can be shown again.
                if(invite.progressDialog != null && invite.progressDialog.popupWindow.isShowing()) {
                    invite.progressDialog.dismiss();
                }
            }
            case 3 -> {
                // Clearing is skipped when the email input was never set.
                if(((InviteActivity) task.owner).emailInput != null) {
                    ((InviteActivity) task.owner).emailInput.editText.setText("");
                }
            }
            default -> ChatHelper.showToast((InviteActivity) task.owner, ResourceIds.invite_not_sent);
        }
    }
}
