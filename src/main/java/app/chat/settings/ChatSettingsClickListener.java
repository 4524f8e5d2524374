/*
 * Turns taps on chat settings controls into actions, one listener per control, with the branch
 * fixed by the action code given at construction. Codes 0, 1, 2, 3 and 5 open a confirmation
 * dialog whose ChatHolder pairs this listener with a follow-up code (4, 5, 6, 7 and 8
 * respectively). Code 4 opens the photo editor for a result, and any other code starts a
 * ChatSettingsAction on a new thread. The result runnables in this package reach the adapter's
 * activity, context and chat by casting the holder's payload back to this class, so that payload
 * has to stay a ChatSettingsClickListener.
 */
package app.chat.settings;

import android.content.Intent;
import android.view.View;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.EditPhotoActivity;

import app.chat.util.ChatHolder;
import app.chat.util2.ChatHelper;
import app.config.AppConfig2;
import app.ui.ChatSettingsAction;
import app.ui.StringResources;

public final class ChatSettingsClickListener implements View.OnClickListener
{
    /**
     * Fixed branch selector for onClick; any value outside 0 to 5, negatives included, falls to
     * the default branch.
     */
    public final int action;
    /**
     * Adapter that supplies the chat, context, account and settings activity read here and,
     * through the holder payload, by the result runnables.
     */
    public final ChatSettingsPagerAdapter owner;

    public ChatSettingsClickListener(final ChatSettingsPagerAdapter owner, final int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v)
    {
        switch(this.action)
        {
            case 0:
                // With 0 or 1 members only a toast appears and no dialog or holder is created.
                if(this.owner.chat.getMembers().size() < 2)
                {
                    ChatHelper.showToast(this.owner.context,
                                         ResourceIds.hash_d6525a176666e2f2bb983f14889344be);
                }
                else
                {
                    // The holder pairs follow-up code 4 with this listener; the result runnables
                    // cast its payload back to this class to reach the adapter.
                    final ChatHolder holder = new ChatHolder(4, this);
                    app.chat.util.ChatHelper.showResourceDialog(this.owner.context,
                                                    AppConfig2.getInstance().memberActionConfirmText,
                                                    ResourceIds.hash_0809740c3dae22fd94fb5a4ce192d088,
                                                    holder,
                                                    ResourceIds.hash_0238864729430361a6877dd0edfb2df2,
                                                    null, true);
                }
                break;
            case 1:
                final ChatHolder holder1 = new ChatHolder(5, this);
                app.chat.util.ChatHelper.showResourceDialog(this.owner.context,
                                                AppConfig2.getInstance().chatActionConfirmText,
                                                ResourceIds.hash_0809740c3dae22fd94fb5a4ce192d088,
                                                holder1,
                                                ResourceIds.hash_0238864729430361a6877dd0edfb2df2,
                                                null, true);
                break;
            case 2:
                final ChatHolder holder2 = new ChatHolder(6, this);
                app.chat.util.ChatHelper.showResourceDialog(this.owner.context,
                                                AppConfig2.getInstance().settingActionConfirmText,
                                                ResourceIds.hash_0809740c3dae22fd94fb5a4ce192d088,
                                                holder2,
                                                ResourceIds.hash_0238864729430361a6877dd0edfb2df2,
                                                null, true);
                break;
            case 3:
                // Unlike cases 1 and 2, the dialog text here comes from a fixed resource id rather
                // than from AppConfig2.
                final ChatHolder holder3 = new ChatHolder(7, this);
                app.chat.util.ChatHelper.showResourceDialog(this.owner.context,
                                                ResourceIds.hash_23168a1f67fa98fce01fc34cc2303c17,
                                                ResourceIds.hash_0809740c3dae22fd94fb5a4ce192d088,
                                                holder3,
                                                ResourceIds.hash_0238864729430361a6877dd0edfb2df2,
                                                null, true);
                break;
            case 4:
                // The chat id goes into the intent, so both the activity and its chat must be
                // present; if either is null the tap does nothing.
                if(this.owner.chatSettingsActivity != null &&
                   this.owner.chatSettingsActivity.chat != null)
                {
                    final Intent intent = new Intent(this.owner.chatSettingsActivity,
                                                     EditPhotoActivity.class);

                    // Both extra keys are read from string resources, so the photo editor must
                    // read them with the same keys; the request type 8 matches the request code
                    // used below.
                    intent.putExtra(this.owner.chatSettingsActivity.
                            getResources().getString(StringResources.key_request_type),
                                    8);
                    intent.putExtra(this.owner.chatSettingsActivity.
                            getResources().getString(StringResources.key_chat_id),
                                    this.owner.chatSettingsActivity.chat.getId());
                    // The result is delivered to the settings activity's onActivityResult with
                    // request code 8.
                    this.owner.chatSettingsActivity.startActivityForResult(intent, 8);
                }
                break;
            case 5:
                final ChatHolder holder4 = new ChatHolder(8, this);
                app.chat.util.ChatHelper.showResourceDialog(this.owner.context,
                                                ResourceIds.hash_cc3a02f954a47c4a1a4978e09220cd7f,
                                                ResourceIds.hash_0809740c3dae22fd94fb5a4ce192d088,
                                                holder4,
                                                ResourceIds.hash_0238864729430361a6877dd0edfb2df2,
                                                null, true);
                break;
            default:
                // Reached for every unlisted action code; it is skipped when the settings activity
                // is gone or the account is private, and ChatSettingsAction with code 2 then runs
                // off the UI thread.
                if(this.owner.chatSettingsActivity != null && !this.owner.account.
                        isPrivateAccount())
                {
                    new Thread(new ChatSettingsAction(this.owner.chatSettingsActivity,
                                                      2)).start();
                }
                break;
        }
    }
}
