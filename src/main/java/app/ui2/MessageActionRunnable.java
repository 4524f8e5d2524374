/*
 * Runs one chat-row action, chosen by kind, as an optimistic update. It changes the value on the
 * shared chat object and posts an icon update to the handler. It then calls AccountManager and
 * posts either a success step or a rollback. Kind 0 toggles the bookmark, kind 1 cycles the flag,
 * and any other kind toggles importance. The AccountManager call blocks run(), while every icon
 * change goes through the handler.
 */
package app.ui2;

import android.os.Handler;

import app.chat.settings.DispatchRunnable;
import types.ChatFlag;
import com.rensator.android.library.AccountManager;

public final class MessageActionRunnable implements Runnable {

	public final ChatListItemView itemView;

	public final Handler handler;
	public final int kind;

	public MessageActionRunnable(ChatListItemView itemView, Handler handler, int kind) {
		this.kind = kind;
		this.itemView = itemView;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int i = this.kind;
		switch (i) {
			case 0:
				boolean bookmarked = this.itemView.chat.isBookmarked();
				// The new value is set before posting, because BookmarkIconUpdater reads the chat
				// state when it runs.
				this.itemView.chat.setBookmarked(!bookmarked);

				this.handler.post(new BookmarkIconUpdater(this, 0));
				if (AccountManager.getInstance(this.itemView.context).setBookmark(this.itemView.chat, !bookmarked)) {
					this.handler.post(new BookmarkIconUpdater(this, 1));
					return;
				}
				// Roll back the local change when the server update failed
				this.itemView.chat.setBookmarked(bookmarked);
				this.handler.post(new BookmarkIconUpdater(this, 2));
				return;
			case 1:
				ChatFlag chatFlag = this.itemView.chat.getFlag();
				ChatFlag newFlag;
				// Cycle: NONE goes to FLAGGED, FLAGGED goes to DONE, and DONE or any other value
				// goes to NONE.
				if (chatFlag == ChatFlag.NONE) {
					newFlag = ChatFlag.FLAGGED;
				} else if (chatFlag == ChatFlag.FLAGGED) {
					newFlag = ChatFlag.DONE;
				} else {
					newFlag = ChatFlag.NONE;
				}

				this.itemView.chat.setFlag(newFlag);
				this.handler.post(new FlagIconUpdater(this, newFlag, 0));

				if (AccountManager.getInstance(this.itemView.context).flagChat(this.itemView.chat, newFlag)) {
					// On success, a DispatchRunnable with code 11 is posted instead of a
					// FlagIconUpdater.
					this.handler.post(new DispatchRunnable(11, this));
					return;
				}
				// The previous flag is restored on the chat and passed explicitly to the failure
				// redraw.
				this.itemView.chat.setFlag(chatFlag);
				this.handler.post(new FlagIconUpdater(this, chatFlag, 1));
				return;
			default:
				boolean important = this.itemView.chat.isImportant();
				this.itemView.chat.setImportant(!important);

				this.handler.post(new PriorityIconUpdater(this, 0));
				if (AccountManager.getInstance(this.itemView.context).setImportant(this.itemView.chat, !important)) {
					this.handler.post(new PriorityIconUpdater(this, 1));
					return;
				}
				this.itemView.chat.setImportant(important);
				this.handler.post(new PriorityIconUpdater(this, 2));
				return;
		}
	}
}
