/*
 * Handles clicks on the chat settings screen by a mode set at construction: mode 0 finishes the
 * activity, and any other mode opens the context menu for a MemberView that still has a parent.
 */
package app.ui;

import android.view.View;

import com.rensator.messenger.ChatSettingsActivity;

import app.ui2.MemberView;

public final class ChatSettingsClickListener implements View.OnClickListener {

	public final int mode;
	public final ChatSettingsActivity activity;

	public ChatSettingsClickListener(final ChatSettingsActivity activity, final int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		switch(mode) {
		case 0:
			activity.finish();
			break;
		default:
			if(!(view instanceof MemberView)) break;
			if(view.getParent() == null) break;
			activity.openContextMenu(view);
			break;
		}
	}
}
