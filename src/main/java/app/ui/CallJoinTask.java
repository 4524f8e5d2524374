/*
 * Starts or restarts a call for a CallActivity, with the type code choosing the path. Type 0
 * empties the call window layout and hands off to the activity's startCall. Any other type calls
 * the call manager's startCall2 and, on failure, maps the cause to a message id and posts a
 * ChatDialogHolder to the UI thread.
 */
package app.ui;

import android.hardware.camera2.CameraAccessException;
import android.view.View;

import types.CallCallbackHandler;
import app.dialog.ChatDialogHolder;
import app.emoji.AnalyticsTracker;
import app.error.MessageServerException;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.CallWindowLayout;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.CallActivity;

public final class CallJoinTask implements Runnable {
    public final int type;
    public final CallActivity activity;
    public final Chat chat;
    public final CallCallbackHandler callback;

    public CallJoinTask(CallActivity activity, Chat chat, CallCallbackHandler callback, int type) {
        this.type = type;
        this.activity = activity;
        this.chat = chat;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // -1 marks that no specific message has been chosen yet.
        int toast = -1;
        switch (this.type) {
            case 0:
                CallActivity activity = this.activity;
                // The layout is emptied before the restart, so the old windows and their views are
                // gone when the new call adds streams.
                activity.windowLayout.setPlaceholder(-1);
                CallWindowLayout wl = activity.windowLayout;
                wl.releaseWindows();
                wl.windows.clear();
                wl.windowContainer.removeAllViews();
                wl.watermarkView.setVisibility(View.VISIBLE);
                activity.startCall(chat, callback);
                break;
            default:
                // Start the call
                activity = this.activity;
                boolean success = false;
                try {
                    success = activity.callManager.startCall2(activity, chat, callback);
                } catch (MessageServerException e) {
                    // Only two server codes have their own message; e.g. -32162 selects
                    // join_error_32162, and any other code keeps -1 and gets the generic one
                    // below.
                    int code = e.errorCode;
                    if (code == -32162) toast = ResourceIds.join_error_32162;
                    else if (code == -32195) toast = ResourceIds.join_error_32195;
                } catch (CameraAccessException | AssertionError e) {
                    AnalyticsTracker.logger.logException(e);
                    toast = ResourceIds.camera_error;
                }
                // A false return with no exception also lands here, and a toast still at -1
                // becomes cannot_join_call.
                if (!success) {
                    if (toast == -1) toast = ResourceIds.cannot_join_call;
                    activity.runOnUiThread(new ChatDialogHolder(this, toast, 3));
                }
                break;
        }
    }
}
