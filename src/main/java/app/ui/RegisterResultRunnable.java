/*
 * Runs after a registration attempt, with task.target as the RegisterActivity and task.payload as
 * the email address. Action 0 stores the address, shows a confirmation naming it, closes the
 * progress sheet and finishes with RESULT_OK and the address in the result Intent. Any other
 * action closes the sheet and shows a failure toast.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.chat.util2.ChatHelper;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.RegisterActivity;

public final class RegisterResultRunnable implements Runnable {
    public final int action;
    public final UiTask task;

    public RegisterResultRunnable(UiTask task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                RegisterActivity activity = (RegisterActivity) task.target;
                String emailAddress = (String) task.payload;
                // What is stored under .email_last_used is the value returned by encryptGeneral,
                // not the plain address.
                String encodedEmail = ChatHelper.encryptGeneral(emailAddress);
                activity.preferences.putString(".email_last_used", encodedEmail);

                // The message is the registration_sent text with a space separator, followed by
                // the address.
                StringBuilder sb = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(activity.getResources(),
                        ResourceIds.registration_sent, sb, " ");
                String message = sb.append((String) task.payload).toString();
                ChatHelper.showCustomToast((RegisterActivity) task.target, message, false, true);
                ((RegisterActivity) task.target).dismissProgressDialog();

                // The caller receives the address under the key_email_address extra together with
                // RESULT_OK.
                Intent data = new Intent();
                data.putExtra(((RegisterActivity) task.target).getResources().getString(
                        StringResources.key_email_address), (String) task.payload);
                ((RegisterActivity) task.target).setResult(Activity.RESULT_OK, data);
                ((RegisterActivity) task.target).finish();
                return;
            }
            default: {
                ((RegisterActivity)task.target).dismissProgressDialog();
                ChatHelper.showToastWithOptions((RegisterActivity) task.target,
                ResourceIds.registration_failed, false, true);
            }
        }
    }
}
