/*
 * Runs one of three UI updates on the ChatSettingsActivity carried as the DispatchTask's target,
 * chosen by mode. Mode 0 shows a popup, mode 1 dismisses it and flags the data as modified, and
 * any other mode dismisses it and shows a toast.
 */
package app.ui;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatSettingsActivity;

import app.chat.util2.ChatHelper;
import app.task.DispatchTask;

import java.util.List;

public final class ChatSettingsTask implements Runnable {

	public final int mode;
	public final DispatchTask data;

	public ChatSettingsTask(final DispatchTask data, final int mode) {
		this.mode = mode;
		this.data = data;
	}

	public final void run() {
		switch(mode) {
		case 0:
			final DispatchTask dispatchTask = data;
			final List<String> userIds = (List<String>) dispatchTask.value;
			final List<String> accountIds = (List<String>) dispatchTask.extra;

			// Users and accounts are counted together: one user and no accounts gives 1 and picks
			// the first popup text, and any other total, 0 included, picks the second.
			if((userIds.size() + accountIds.size()) == 1) {
				((ChatSettingsActivity) dispatchTask.target).showPopup(ResourceIds.hash_8ffb5886c66d0e4ce335320ee67544a9);
			} else {
				((ChatSettingsActivity) dispatchTask.target).showPopup(ResourceIds.hash_902f638da083310873b1cd74cf36547e);
			}
			break;
		case 1:
			final DispatchTask dispatchTask2 = data;
			((ChatSettingsActivity) dispatchTask2.target).dismissPopup();
			((ChatSettingsActivity) dispatchTask2.target).isDataModified = true;
			break;
		default:
			final DispatchTask dispatchTask3 = data;
			((ChatSettingsActivity) dispatchTask3.target).dismissPopup();
			// The toast text depends on whether value holds exactly one entry.
			if(((List) dispatchTask3.value).size() == 1) {
				ChatHelper.showToast(((ChatSettingsActivity) dispatchTask3.target), ResourceIds.hash_7d2857e4232374661164c9517e41e786);
			} else {
				ChatHelper.showToast(((ChatSettingsActivity) dispatchTask3.target), ResourceIds.hash_5b925f42fc090bc037f2968d8fa7816b);
			}
			break;
		}
	}
}
