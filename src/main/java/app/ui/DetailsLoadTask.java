/*
 * Loads data for a DetailsActivity through its controller and posts the outcome with
 * runOnUiThread. Mode 0 loads the message's attachments and posts a UiTask with code 1, or a
 * DelayedRunnable with code 12 on a MessageServerException. Other modes load the UserInfo for the
 * message's getByJid value and post a UiTask with code 2, or a DelayedRunnable with code 13 when
 * that lookup throws MissingModelException.
 */
package app.ui;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.DetailsActivity;

import app.chat.util2.DelayedRunnable;
import app.error.MessageServerException;
import app.error.MissingModelException;

import java.util.ArrayList;

public final class DetailsLoadTask implements Runnable {

	public final int mode;
	public final DetailsActivity activity;
	public final MessageData data;

	public DetailsLoadTask(final DetailsActivity activity, final MessageData eventData, final int mode) {
		this.mode = mode;
		this.activity = activity;
		this.data = eventData;
	}

	public final void run() {
		switch(mode) {
			case 0:
				final MessageData eventData = this.data;
				final DetailsActivity detailsActivity = this.activity;

				final Chat chat;
				try {
					chat = eventData.getChat();
				} catch(final MissingModelException e) {
					// Without a chat nothing is posted, so the activity gets neither a result nor
					// an error callback; the account lookup below returns the same way.
					return;
				}

				try {
					final ArrayList attachments = detailsActivity.controller.loadAttachments(chat, eventData);
					detailsActivity.runOnUiThread(new UiTask(1, this, attachments));
				} catch(final MessageServerException e) {
					detailsActivity.runOnUiThread(new DelayedRunnable(12, this));
				}
				break;
			default:
				final MessageData eventData2 = this.data;
				final DetailsActivity activity2 = this.activity;
				final Account account;
				try {
					account = eventData2.getChat().getAccount();
				} catch(final MissingModelException e) {
					return;
				}
				try {
					final UserInfo user = activity2.controller.getUserInfo(eventData2.getByJid(), account, false);
					activity2.runOnUiThread(new UiTask(2, this, user));
				} catch(final MissingModelException e) {
					activity2.runOnUiThread(new DelayedRunnable(13, this));
				}
				break;
		}
	}
}
