/*
 * Reports the outcome of a chat subject action whose toast texts come from AppConfig2 rather than
 * resource ids. Code 0 shows a popup; code 1 shows the done text with the quoted subject, then
 * dismisses the popup and finishes the settings activity with result 2; any other code dismisses
 * the popup and shows the failed text with the quoted subject. The adapter is reached by casting
 * the DelayedRunnable's holder to ChatHolder and its payload to ChatSettingsClickListener.
 */
package app.chat.settings;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatSettingsActivity;

import app.chat.util.ChatHolder;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.config.AppConfig2;

public final class ChatSettingsSubjectRunnable implements Runnable
{
    public final int action;
    /**
     * Holder must be a ChatHolder wrapping a ChatSettingsClickListener; each branch depends on
     * that cast to find the adapter.
     */
    public final DelayedRunnable owner;

    public ChatSettingsSubjectRunnable(final DelayedRunnable target, final int action)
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
                final ChatSettingsActivity activity = ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.chatSettingsActivity;
                if(activity != null)
                {
                    activity.showPopup(ResourceIds.hash_d5ba93d5d002004caf85dc17bb3b5b79);
                }
                break;
            }
            case 1:
            {
                // The done text from AppConfig2 goes in through appendString with the
                // colon-space-quote separator, then the subject and a closing quote; for subject
                // Team the toast ends with Team in quotes.
                final StringBuilder builder = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                         owner.context.getResources(),
                                                 AppConfig2.getInstance().subjectActionDoneText, builder, ": \"");
                ChatHelper.showCustomToast(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                            owner.context,
                                           builder.append(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                           owner.chat.getSubject()).
                                                   append("\"").
                                                   toString(), false, false);
                // The toast is shown regardless; only dismissing the popup and finishing with
                // result 2 and flag true wait on a non-null settings activity.
                if(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.chatSettingsActivity != null)
                {
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                            owner.chatSettingsActivity.dismissPopup();
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                            owner.chatSettingsActivity.finishWithResult(2, true);
                }
                break;
            }
            default:
            {
                // The popup is dismissed before the failure toast is built, and the settings
                // activity is not finished.
                if(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.chatSettingsActivity != null)
                {
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                            owner.chatSettingsActivity.dismissPopup();
                }
                final StringBuilder builder = new StringBuilder();
                // This branch passes a space and quote as separator, without the colon that the
                // done branch uses.
                org.bouncycastle.crypto.io.StringHelper.appendString(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                         owner.context.getResources(),
                                                 AppConfig2.getInstance().subjectActionFailedText, builder, " \"");
                ChatHelper.showCustomToast(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                   owner.context,
                                           builder.append(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                           owner.chat.getSubject()).
                                                   append("\"").
                                                   toString(), false, false);
                break;
            }
        }
    }
}
