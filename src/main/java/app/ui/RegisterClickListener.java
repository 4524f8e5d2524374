/*
 * Handles the register screen's buttons: actions 0 and 1 switch the screen mode, action 2 starts a
 * registration and any other action closes the screen. Registration treats the activity's thread
 * field as a busy flag and starts no new request while it is set. The email address is handed to a
 * UiTask with action 26 that runs on a new thread.
 */
package app.ui;

import android.view.View;

import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import config.AppConfig;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.RegisterActivity;
import com.rensator.messenger.components.CustomTextView;

public final class RegisterClickListener implements View.OnClickListener {
    public final int action;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final RegisterActivity act = this.activity;
        switch (action) {
            case 0 -> activity.setMode(1);
            case 1 -> activity.setMode(2);
            case 2 -> {
                // Nothing happens when registration is switched off in AppConfig or a request
                // thread already exists.
                if(!AppConfig.getInstance().registrationEnabled || act.thread != null) {
                    return;
                }

                // An invalid email stops here with a toast, before any sheet or thread is made.
                if(!act.emailValidator.isValid()) {
                    ChatHelper.showToastWithOptions(act,
                            ResourceIds.invalid_email, false, true);
                    return;
                }

                final String emailAddress = act.emailInput.getStringText();
                // The progress sheet is built on first use; a reused sheet has its message set
                // back to the registering text.
                if(act.progressDialog == null) {
                    act.progressDialog = new ActionSheet(act, act.scrollContainer,
                            ResourceIds.registering,
                            1);
                } else {
                    CustomTextView messageView = act.progressDialog.messageView;
                    if(messageView != null) {
                        messageView.setText(ResourceIds.registering);
                    }
                }

                act.progressDialog.show();

                // The thread is stored before it starts, so a quick second tap sees it and returns
                // early.
                act.thread = new Thread(new UiTask(26, act, emailAddress));
                act.thread.start();
            }
            default -> act.finish();
        }
    }
}
