package app.ui;

import android.content.DialogInterface;

import com.rensator.android.library.model.Account;

import app.chat.util.ChatUpdateTask;

/**
 * Answer to the newsletter question: mode 0 subscribes, mode 1 refuses. Both tell the server,
 * which also clears the account's newsletter popup flag.
 */
public final class SubscribeListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final Account account;
    public final int mode;

    public SubscribeListener(final BaseActivity activity, final Account account, final int mode) {
        this.activity = activity;
        this.account = account;
        this.mode = mode;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        new Thread(new ChatUpdateTask(activity, account, mode == 0, 4)).start();
        dialog.dismiss();
    }
}
