/*
 * Reports a result naming the chat subject, reaching the adapter through the DispatchRunnable's
 * target, which must be a ChatHolder wrapping a ChatSettingsClickListener. Code 0 shows a popup.
 * Code 1 shows a toast that ends with the subject in quotes, then dismisses the popup and finishes
 * the settings activity with result 2. Any other code dismisses the popup and shows a similar
 * toast built from another resource, leaving the screen open.
 */
package app.chat.settings;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatSettingsActivity;

import app.chat.util.ChatHolder;
import app.chat.util2.ChatHelper;

public final class ChatSettingsSubjectAltRunnable implements Runnable
{
    public final int action;
    /**
     * Unlike the other result runnables here, this one hangs off a DispatchRunnable and reads its
     * target field instead of a holder field.
     */
    public final DispatchRunnable owner;

    public ChatSettingsSubjectAltRunnable(final DispatchRunnable target, final int action)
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
                final ChatSettingsActivity activity = ((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                        owner.chatSettingsActivity;
                if(activity != null)
                {
                    activity.showPopup(ResourceIds.hash_16a9791677280dcbf6004791be2e22c2);
                }
                break;
            }
            case 1:
            {
                // appendString first fills the builder from the resource and the separator passed
                // in; the subject and a closing quote follow, so a subject Team ends the text with
                // Team in double quotes, and a null subject appends the word null.
                final StringBuilder builder = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                                                         owner.context.getResources(),
                                                 ResourceIds.hash_16b039e73a7b82ceba334724a90b2f96, builder, ": \"");
                ChatHelper.showCustomToast(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                            owner.context,
                                           builder.append(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                                                           owner.chat.getSubject()).
                                                   append("\"").
                                                   toString(), false, false);
                // The toast comes first and uses the adapter context, so it shows even when the
                // settings activity is null; only dismissing the popup and finishing with result 2
                // and flag true need the activity.
                if(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                        owner.chatSettingsActivity != null)
                {
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                            owner.chatSettingsActivity.dismissPopup();
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                            owner.chatSettingsActivity.finishWithResult(2, true);
                }
                break;
            }
            default:
            {
                // Here the popup is dismissed before the toast is built, the reverse of code 1,
                // and the activity is not finished, so the settings screen stays open.
                if(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                        owner.chatSettingsActivity != null)
                {
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                            owner.chatSettingsActivity.dismissPopup();
                }
                final StringBuilder builder = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                                                         owner.context.getResources(),
                                                 ResourceIds.hash_ee1a8b41c02efbad36d6d10729310c5a, builder, ": \"");
                ChatHelper.showCustomToast(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                                                   owner.context,
                                           builder.append(((ChatSettingsClickListener)((ChatHolder)this.owner.target).payload).
                                                           owner.chat.getSubject()).
                                                   append("\"").
                                                   toString(), false, false);
                break;
            }
        }
    }
}
