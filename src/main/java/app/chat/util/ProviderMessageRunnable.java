/*
 * Shows a login-related message on the activity kept by a LoginClickListener, reached as the
 * payload of the TaskRunner this runnable was built with. Kind 0 shows a fixed resource text. Kind
 * 1 and any other kind each build their own resource text with StringHelper.appendString and then
 * add the provider title in quotes.
 */
package app.chat.util;

import android.app.Activity;
import android.content.Context;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.IdentityProvider;

import app.runner.TaskRunner;
import app.chat.util2.ChatHelper;

// IdentityProvider activity message runnable
public final class ProviderMessageRunnable implements Runnable {

    /**
     * Its payload must be a LoginClickListener built with the activity and provider constructor;
     * with a String target or a LoginActivity provider the casts below fail.
     */
    public final TaskRunner task;
    public final int kind;

    public ProviderMessageRunnable(TaskRunner loginClickListener, int task) {
        kind = task;
        this.task = loginClickListener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Context loginActivity2 = (Activity) ((LoginClickListener) task.payload).target;
                // Only this message passes true as the third showMessage argument.
                ChatHelper.showMessage(loginActivity2, loginActivity2.getResources().getString(ResourceIds.hash_133836ca2aa6395c48ece567866a4ef1), true, false);
                break;
            case 1:
                Activity loginActivity1 = (Activity) ((LoginClickListener) task.payload).target;
                StringBuilder builder2 = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((Activity) ((LoginClickListener) task.payload).target).getResources(), ResourceIds.hash_fa6fe22bf59bec801ec0e4cc7cdca8f8, builder2, " \"");
                // The closing quote pairs with the opening quote passed as the suffix to
                // appendString, so the title ends up quoted after the resource text.
                ChatHelper.showMessage(loginActivity1, builder2.append(((IdentityProvider) ((LoginClickListener) task.payload).provider).getTitle()).append("\"").toString(), false, false);
                break;
            default:
                Activity loginActivity0 = (Activity) ((LoginClickListener) task.payload).target;
                StringBuilder builder1 = new StringBuilder();
                org.bouncycastle.crypto.io.StringHelper.appendString(((Activity) ((LoginClickListener) task.payload).target).getResources(), ResourceIds.hash_af5691a2dc403f9c3a08dc2b77214ce4, builder1, " \"");
                // Same pattern as kind 1, with a different resource text.
                ChatHelper.showMessage(loginActivity0, builder1.append(((IdentityProvider) ((LoginClickListener) task.payload).provider).getTitle()).append("\"").toString(), false, false);
                break;
        }
    }
}
