package app.chat.util;

import android.content.DialogInterface;

import com.rensator.messenger.CallActivity;

/**
 * Button of the recording choice of a call: choice 1 records the audio only, choice 0 the whole
 * call.
 */
public final class PermissionResultListener implements DialogInterface.OnClickListener {

    public final CallActivity activity;
    public final int choice;

    public PermissionResultListener(CallActivity activity, int choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.callManager.sendMuteRequest(choice == 1);
    }
}
