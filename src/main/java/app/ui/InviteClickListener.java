/*
 * Handles clicks on the invite screen: action 0 closes it, action 1 opens a participant picker,
 * and any other action validates the email and name fields. It then either adds a group invitee or
 * sends the invite on a worker thread. Validation joins the field validators with an empty-text
 * check, shows a toast for each failing part and marks the fields. The send path shows a progress
 * sheet and disables the send button before the TaskRunnable thread starts.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.listeners.ItemSelectListener;
import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import app.clicks.TaskRunnable;
import config.ParcelableEntity;
import app.ui2.ValidationState;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.InviteActivity;

import java.util.UUID;

public final class InviteClickListener implements View.OnClickListener {
    public final int action;
    public final InviteActivity activity;

    public InviteClickListener(InviteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final InviteActivity act = this.activity;
        switch(action) {
            case 0 -> {
                act.finish();
            }
            case 1 -> {
                // The picker is limited to one selected user, and the result comes back under
                // request code 9.
                Intent intent = new Intent(activity, AddParticipantsActivity.class);
                intent.putExtra(act.getResources().getString(StringResources.key_user_source_type), 1);
                intent.putExtra(act.getResources().getString(StringResources.key_selection_count_limit), 1);
                // The domain list is passed only when allowedDomains has entries, copied into a
                // String array in the collection's iteration order.
                if(activity.allowedDomains != null && !activity.allowedDomains.isEmpty()) {
                    String[] values = new String[activity.allowedDomains.size()];
                    int index = 0;
                    for(String email : activity.allowedDomains) {
                        values[index] = email;
                        index++;
                    }
                    intent.putExtra(act.getResources().getString(StringResources.key_email_domains), values);
                }
                activity.startActivityForResult(intent, 9);
            }
            default -> {
                final InviteActivity finalAct = activity;
                // Without all three inputs nothing can be validated, so the click is ignored.
                if(finalAct.emailInput == null || finalAct.firstNameInput == null || finalAct.lastNameInput == null) {
                    return;
                }

                final boolean emailInvalid;
                // An email counts as invalid when its validation view says INVALID or its text is
                // empty; a null text is not treated as empty here.
                if(finalAct.emailInput.validationView.getValidation() != ValidationState.INVALID) {
                    CharSequence email = finalAct.emailInput.editText.getText();
                    emailInvalid = email != null && email.length() == 0;
                } else {
                    emailInvalid = true;
                }

                boolean nameInvalid;
                // Both validators must pass, and each name must also be non-empty; an empty first
                // or last name marks the names invalid.
                if(finalAct.firstNameValidator.isValid() && finalAct.lastNameValidator.isValid()) {
                    nameInvalid = false;
                    CharSequence firstName = finalAct.firstNameInput.editText.getText();
                    if(firstName != null && firstName.length() == 0) {
                        nameInvalid = true;
                    }
                    CharSequence lastName = finalAct.lastNameInput.editText.getText();
                    if(lastName != null && lastName.length() == 0) {
                        nameInvalid = true;
                    }
                } else {
                    nameInvalid = true;
                }

                if(emailInvalid || nameInvalid) {
                    if(emailInvalid) {
                        ChatHelper.showToast(finalAct, ResourceIds.invalid_email);
                    }
                    if(nameInvalid) {
                        ChatHelper.showToast(finalAct, ResourceIds.invalid_name);
                    }

                    // Email marking uses the combined check, while the name fields are marked from
                    // their validators alone, so an empty name that passes its validator gets a
                    // toast but is not marked invalid.
                    finalAct.emailInput.setShowInvalid(emailInvalid);
                    finalAct.firstNameInput.setShowInvalid(!finalAct.firstNameValidator.isValid());
                    finalAct.lastNameInput.setShowInvalid(!finalAct.lastNameValidator.isValid());
                } else {
                    // All three values go through sanitizeMessageText before use.
                    String emailAddress = ChatHelper.sanitizeMessageText(finalAct, finalAct.emailInput.getEmail());
                    String firstName = ChatHelper.sanitizeMessageText(finalAct, finalAct.firstNameInput.getStringText());
                    String lastName = ChatHelper.sanitizeMessageText(finalAct, finalAct.lastNameInput.getStringText());

                    if(finalAct.isGroupInvite) {
                        int type = finalAct.inviteType;

                        ParcelableEntity entity = new ParcelableEntity();
                        // Each invitee gets a random UUID id and an empty nickname; the contains
                        // check, using ParcelableEntity's equals, skips adding an entry equal to
                        // one already in inviteUsers.
                        entity.id = UUID.randomUUID().toString();
                        entity.type = type;
                        entity.email = emailAddress;
                        entity.nickname = "";
                        entity.firstName = firstName;
                        entity.lastName = lastName;

                        if(!finalAct.inviteUsers.contains(entity)) {
                            finalAct.inviteUsers.add(entity);
                        }

                        // Group invites are not sent here; the screen finishes through
                        // finishWithResult(true) right after the entry is added.
                        activity.finishWithResult(true);
                    } else {
                        int info = ResourceIds.sending_invite;
                        // The sending sheet is created once with its dismiss listener and reused
                        // afterwards.
                        if (finalAct.progressDialog == null) {
                            finalAct.progressDialog = new ActionSheet(act, finalAct.inviteLayout, info, 1);
                            finalAct.progressDialog.setDismissListener(new ItemSelectListener(5, act));
                        }
                        finalAct.progressDialog.show();

                        // With the button disabled, a second click cannot start another send while
                        // the thread runs.
                        finalAct.sendButton.setEnabled(false);
                        // TaskRunnable action 6 receives the activity and the three cleaned values
                        // and runs off the UI thread.
                        final TaskRunnable task = new TaskRunnable(finalAct,
                                emailAddress, firstName, lastName, 6);
                        new Thread(task).start();
                    }
                }
            }
        }
    }
}
