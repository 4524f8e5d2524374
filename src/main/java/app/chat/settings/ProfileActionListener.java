/*
 * Click handler for the profile page's actions, with the action chosen by a mode number from
 * EditProfilePagerAdapter. Mode 0 serves the verification banner and the add button, mode 1 saves
 * the name fields, and any other value handles the account-email action. Each action that goes
 * ahead shows an ActionSheet anchored on the stored view and then starts a new thread whose task
 * receives this listener and the sheet.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rensator.android.library.R;
import com.rensator.android.library.model.Account;

import app.clicks.ActionSheet;
import app.clicks.BasePopup;
import app.task.DispatchTask;

import app.chat.util2.ChatHelper;

public final class ProfileActionListener implements View.OnClickListener {

    public final EditProfilePagerAdapter adapter;
    /**
     * The container passed at creation; the sheets are anchored on it rather than on the clicked
     * view.
     */
    public final View view;
    public final int mode;

    public ProfileActionListener(EditProfilePagerAdapter adapter, View view, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        EditProfilePagerAdapter adapter = this.adapter;
        switch(this.mode) {
            case 0:
                Context context = adapter.context;
                // Needs an Activity context; otherwise the click does nothing.
                if(context instanceof Activity) {
                    Activity activity = (Activity) context;
                    BasePopup actionSheet = new ActionSheet(activity, this.view, R.string.hash_59e460c8ed8cec8d34adc51b264cb8e6, 1);
                    actionSheet.show();
                    new Thread(new DispatchTask(22, this, actionSheet, activity, false)).start();
                    return;
                }
                return;
            case 1:
                if(adapter.userInfo != null) {
                    String firstName = ChatHelper.sanitizeMessageText(adapter.context, adapter.firstNameField.getStringText());
                    String lastName = ChatHelper.sanitizeMessageText(adapter.context, adapter.lastNameField.getStringText());
                    // Example: first name "Ann" and last name "Lee" give the full name "Ann Lee";
                    // an empty last name leaves a trailing space.
                    String name = firstName + " " + lastName;
                    String jobTitle;
                    // Private accounts hide the job-title field, so an empty job title is stored
                    // instead of reading it.
                    if(!adapter.account.isPrivateAccount()) {
                        jobTitle = ChatHelper.sanitizeMessageText(adapter.context, adapter.jobTitleField.getStringText());
                    } else {
                        jobTitle = "";
                    }
                    // The shared UserInfo is changed in memory before the background task starts.
                    adapter.userInfo.setName(name);
                    adapter.userInfo.setFirstName(firstName);
                    adapter.userInfo.setLastName(lastName);
                    adapter.userInfo.setJobTitle(jobTitle);
                    BasePopup actionSheet = new ActionSheet(adapter.context, this.view, R.string.hash_575f5f86d2c7ea113c6710c1037c4465, 1);
                    actionSheet.show();
                    new Thread(new TaskRunnable(4, this, actionSheet)).start();
                    return;
                }
                return;
            default:
                Account account = adapter.account;
                if(account != null) {
                    String email = account.getEmail();
                    // A null or empty email shows a toast instead of starting the task.
                    if(email != null && !email.isEmpty()) {
                        BasePopup actionSheet = new ActionSheet(adapter.context, this.view, R.string.hash_265a098fc9e1c311a098168a3186e913, 1);
                        actionSheet.show();
                        new Thread(new DispatchTask(23, this, email, actionSheet, false)).start();
                        return;
                    }
                    ChatHelper.showToastWithOptions(adapter.context, R.string.hash_8472e053a81edfdf5711882075406057, true, true);
                    return;
                }
                return;
        }
    }
}
