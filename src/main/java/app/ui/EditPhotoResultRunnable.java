/*
 * Runs when the photo save started from EditPhotoClickListener ends: action 0 reports success and
 * closes the editor, any other action reports failure. Both branches first close and clear the
 * activity's progress sheet, and task.target must be an EditPhotoClickListener or the cast fails.
 */
package app.ui;

import android.app.Activity;

import app.chat.util2.ChatHelper;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.EditPhotoActivity;

public final class EditPhotoResultRunnable implements Runnable {
    public final int action;
    public final UiTask task;

    public EditPhotoResultRunnable(UiTask task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                EditPhotoActivity act = ((EditPhotoClickListener) task.target).activity;
                // The sheet is dismissed only if its popup is still showing, and the field is set
                // to null either way so the next save builds a fresh sheet.
                if(act.progressDialog != null) {
                    if(act.progressDialog.popupWindow.isShowing()) {
                        act.progressDialog.dismiss();
                    }
                    act.progressDialog = null;
                }

                ((EditPhotoClickListener) task.target).activity.setResult(Activity.RESULT_OK);
                ((EditPhotoClickListener) task.target).activity.finish();
                return;
            }
            default: {
                EditPhotoActivity act = ((EditPhotoClickListener) task.target).activity;
                if(act.progressDialog != null) {
                    if(act.progressDialog.popupWindow.isShowing()) {
                        act.progressDialog.dismiss();
                    }
                    act.progressDialog = null;
                }

                // requestType 7 picks a different failure message from every other request type.
                if(act.requestType == 7) {
                    ChatHelper.showToast(act, ResourceIds.photo_save_failed_other);
                } else {
                    ChatHelper.showToast(act, ResourceIds.photo_save_failed);
                }
            }
        }
    }
}
