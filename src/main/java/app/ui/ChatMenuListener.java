package app.ui;

import android.content.DialogInterface;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;

import java.util.ArrayList;

import app.error.MissingModelException;

/**
 * Confirmation of a chat action from the chat context menu. Mode 0 leaves the group: the own
 * user is removed from its members on the server and the chat is deleted here. Modes 1 and 2
 * (delete, and the configured admin action) delete the group from this device. The work runs off
 * the UI thread.
 */
public final class ChatMenuListener implements DialogInterface.OnClickListener, Runnable {
    public final int mode;
    public final Chat chat;
    public final BaseActivity activity;

    public ChatMenuListener(final int mode, final Chat chat, final BaseActivity activity) {
        this.mode = mode;
        this.chat = chat;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        new Thread(this).start();
    }

    @Override
    public final void run() {
        if (activity.controller == null) return;
        Account account;
        UserInfo user;
        try {
            account = chat.getAccount();
            user = account == null ? null : account.getUser();
        } catch (MissingModelException exception) {
            return;
        }
        if (account == null || user == null) return;

        if (mode == 0) {
            final ArrayList<String> removed = new ArrayList<>();
            removed.add(user.getJid());
            if (!activity.controller.apiClient.removeMembers(chat.getJid(), user.getJid(), removed)) return;
        }
        activity.controller.deleteChat(account, chat.getJid());
    }
}
