/*
 * Handles a button press on a chat dialog. It first starts an ActionSheet built from the stored
 * context and view, a resource id and the value 1. It then runs a TaskRunnable on a new background
 * thread, passing it the context, chat, view and that same ActionSheet.
 */
package app.clicks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Chat;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final MessageTextView owner;
    public final Context context;
    public final View view;
    public final Chat chat;

    public ChatDialogClickListener(MessageTextView owner, Context context, View view, Chat chat) {
        this.owner = owner;
        this.context = context;
        this.view = view;
        this.chat = chat;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActionSheet listener = new ActionSheet(context, view, ResourceIds.hash_25b2d80d35e046167bcf9b390d2cda8d, 1);
        // The sheet is started before the thread is created, so the runnable always receives a
        // sheet that has already been started.
        listener.start();
        TaskRunnable runnable = new TaskRunnable(context, chat, view, listener);
        new Thread(runnable).start();
    }
}
