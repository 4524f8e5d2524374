/*
 * Holds a notification button's icon, title, intent, flags and reply inputs, and turns them into a
 * NotificationCompat action. The title is cut to the builder's length limit when the action is
 * made. In toCompat, an IconCompat wins over the resource id. All regular and data-only reply
 * inputs are added to the same builder.
 */
package notifications;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * A button of a notification, with the reply inputs it offers.
 */
public final class NotificationAction {

    public final IconCompat icon;
    public final int iconResource;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final ReplyInput[] remoteInputs;
    public final ReplyInput[] dataOnlyRemoteInputs;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;
    public final boolean showsUserInterface;
    public final boolean isContextual;
    public final boolean authenticationRequired;

    /**
     * The short form uses a resource icon and empty extras, allows generated replies, uses
     * semantic action 0 and shows a user interface; it is neither contextual nor requires
     * authentication.
     */
    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this(null, icon, title, intent, new Bundle(), null, null, true, 0, true, false, false);
    }

    /**
     * With an IconCompat the resource id stays 0 and is not used.
     */
    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras,
                              ReplyInput[] remoteInputs, ReplyInput[] dataOnlyRemoteInputs,
                              boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface,
                              boolean isContextual, boolean authenticationRequired) {
        this(icon, 0, title, intent, extras, remoteInputs, dataOnlyRemoteInputs, allowGeneratedReplies,
                semanticAction, showsUserInterface, isContextual, authenticationRequired);
    }

    private NotificationAction(IconCompat icon, int iconResource, CharSequence title, PendingIntent intent,
                               Bundle extras, ReplyInput[] remoteInputs, ReplyInput[] dataOnlyRemoteInputs,
                               boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface,
                               boolean isContextual, boolean authenticationRequired) {
        this.icon = icon;
        this.iconResource = iconResource;
        this.title = NotificationBuilder.limitCharSequenceLength(title);
        this.actionIntent = intent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.dataOnlyRemoteInputs = dataOnlyRemoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.showsUserInterface = showsUserInterface;
        this.isContextual = isContextual;
        this.authenticationRequired = authenticationRequired;
    }

    public NotificationCompat.Action toCompat() {
        // A null icon falls back to the resource id.
        final NotificationCompat.Action.Builder builder = icon != null
                ? new NotificationCompat.Action.Builder(icon, title, actionIntent)
                : new NotificationCompat.Action.Builder(iconResource, title, actionIntent);
        if (extras != null) {
            builder.addExtras(extras);
        }
        // Data-only inputs are told apart again by the builder.
        for (ReplyInput[] inputs : new ReplyInput[][] {remoteInputs, dataOnlyRemoteInputs}) {
            // A null array adds nothing; the regular inputs are added before the data-only ones.
            if (inputs != null) {
                for (ReplyInput input : inputs) {
                    builder.addRemoteInput(input.toRemoteInput());
                }
            }
        }
        // The flags are set last, after the extras and inputs, and build returns the finished
        // action.
        return builder.setAllowGeneratedReplies(allowGeneratedReplies)
                .setSemanticAction(semanticAction)
                .setShowsUserInterface(showsUserInterface)
                .setContextual(isContextual)
                .setAuthenticationRequired(authenticationRequired)
                .build();
    }
}
