/*
 * Dialog click handler that keeps a user, an activity and a chat for the background job it starts.
 */
package app.chat.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;

import app.runner.TaskRunner;

public final class ChatActionClickListener implements DialogInterface.OnClickListener {

    public final UserInfo user;
    public final Activity activity;
    public final Chat chat;

    public ChatActionClickListener(UserInfo user, Activity activity, Chat chat) {
        this.user = user;
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored; every click starts a fresh thread running TaskRunner kind
        // 13 with this listener as payload.
        new Thread(new TaskRunner(13, this)).start();
    }
}
