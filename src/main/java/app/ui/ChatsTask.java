/*
 * Hides the progress indicator of a ChatsActivity's adapter, shows a toast and sets the
 * placeholder text. The activity comes from the owning DelayedRunnable and is cast, so it must be
 * a ChatsActivity.
 */
package app.ui;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatsActivity;

import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;

public final class ChatsTask implements Runnable {

	public final int mode;
	public final DelayedRunnable owner;

	public ChatsTask(final DelayedRunnable owner, final int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	public final void run() {
		switch(this.mode) {
			// Mode 0 and every other mode differ only in the toast resource; both set the same
			// placeholder text resource.
			case 0:
				final DelayedRunnable delayedRunnable = this.owner;
				((ChatsActivity) delayedRunnable.activity).adapter.hideProgress();
				ChatHelper.showToast(((ChatsActivity) delayedRunnable.activity), ResourceIds.hash_359f16e0960adee8f22f91624a78961e);
				ChatsActivity.setPlaceholderText(((ChatsActivity) delayedRunnable.activity), ResourceIds.hash_c46095639ecee0b793817e7fa39b924b);
				break;
			default:
				final DelayedRunnable delayedRunnable2 = this.owner;
				((ChatsActivity) delayedRunnable2.activity).adapter.hideProgress();
				ChatHelper.showToast(((ChatsActivity) delayedRunnable2.activity), ResourceIds.hash_64e0b9bc128b489b66fa6489848ed474);
				ChatsActivity.setPlaceholderText(((ChatsActivity) delayedRunnable2.activity), ResourceIds.hash_c46095639ecee0b793817e7fa39b924b);
		}
	}
}
