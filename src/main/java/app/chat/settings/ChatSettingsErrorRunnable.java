/*
 * Runs the follow-up for a ChatSettingsClickListener action: code 0 shows a popup, and any other
 * code dismisses it and shows a toast.
 */
package app.chat.settings;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatSettingsActivity;

import app.chat.util.ChatHolder;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;

public final class ChatSettingsErrorRunnable implements Runnable
{
    public final int action;
    public final DelayedRunnable owner;

    public ChatSettingsErrorRunnable(final DelayedRunnable target, final int action)
    {
        this.action = action;
        this.owner = target;
    }

    @Override
    public final void run()
    {
        switch(this.action)
        {
            case 0:
            {
                // owner.holder must be a ChatHolder whose payload is the
                // ChatSettingsClickListener; any other shape makes this cast throw
                // ClassCastException.
                final ChatSettingsActivity activity = ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.chatSettingsActivity;
                if(activity != null)
                {
                    activity.showPopup(ResourceIds.hash_561bbde1c5ba7ec86dfe72eb2a590906);
                }
                break;
            }
            default:
            {
                final ChatSettingsActivity activity = ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.chatSettingsActivity;
                if(activity != null)
                {
                    activity.dismissPopup();
                }
                // The toast goes through the adapter's activity field rather than the settings
                // activity, so it still appears when chatSettingsActivity is null and no popup
                // could be dismissed.
                ChatHelper.showToast(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.activity, ResourceIds.hash_6609dd239e143d00002123326c5e4aad);
                break;
            }
        }
    }
}
