/*
 * Reports a result naming the chat subject for a ChatSettingsClickListener reached through a
 * DelayedRunnable's holder. Code 0 shows a popup, using the same resource as
 * ChatSettingsSubjectRunnable. Code 1 shows a toast ending with the quoted subject, then dismisses
 * the popup and finishes the settings activity with result 2. Any other code dismisses the popup
 * and shows a toast from a different resource, without closing the screen.
 */
package app.chat.settings;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatSettingsActivity;

import app.chat.util.ChatHolder;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;

public final class ChatSettingsSubjectNoticeRunnable implements Runnable
{
    public final int action;
    /**
     * Every branch casts owner.holder to ChatHolder and its payload to ChatSettingsClickListener,
     * so the delayed task must carry exactly that pairing or a ClassCastException is thrown.
     */
    public final DelayedRunnable owner;

    public ChatSettingsSubjectNoticeRunnable(final DelayedRunnable target, final int action)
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
                // After appendString writes the resource text and separator into the builder, the
                // subject and a closing quote are appended; for a subject Team the toast ends with
                // Team in double quotes, and a null subject shows as null.
                final StringBuilder builder = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                         owner.context.getResources(),
                                                 ResourceIds.hash_8e74f701783431110eff96117d25d824, builder, ": \"");
                ChatHelper.showCustomToast(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                            owner.context,
                                           builder.append(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                           owner.chat.getSubject()).
                                                   append("\"").
                                                   toString(), false, false);
                // The toast is raised through the adapter context before this check, so it appears
                // even without a settings activity; dismissing and finishWithResult(2, true) only
                // run when the activity exists.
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
                // Failure path: the popup goes first, then the toast, and the activity is left
                // open so the user can retry.
                if(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                        owner.chatSettingsActivity != null)
                {
                    ((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                            owner.chatSettingsActivity.dismissPopup();
                }
                final StringBuilder builder = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((ChatSettingsClickListener)((ChatHolder)this.owner.holder).payload).
                                                         owner.context.getResources(),
                                                 ResourceIds.hash_19c30dda0fcccade32a91848786444f7, builder, ": \"");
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
