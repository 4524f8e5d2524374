package app.chat.util;

import android.app.Activity;

import com.rensator.android.library.model.Chat;

/**
 * The chat of a pending invite and the activity showing it; TaskRunner cancels (kind 8) or resends
 * (kind 14) the invite and reports back on this activity.
 */
public final class InviteTask {
    public final Activity activity;
    public final Chat chat;

    public InviteTask(final Activity activity, final Chat chat) {
        this.activity = activity;
        this.chat = chat;
    }
}
