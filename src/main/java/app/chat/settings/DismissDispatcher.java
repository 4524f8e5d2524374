/*
 * Handles a popup dismissal in one of two ways, chosen by kind. For kind 0, the duration in
 * DurationPopup's static fields is shown on the tapped OptionText and stored on the adapter's
 * chatSettings as auto-close days or auto-expire seconds; then the activity's duration popup is
 * dismissed and released. Any other kind starts attachment compression of the payload and extra
 * lists when PickerPopup's flag is set, then releases the chat view's attachment popup.
 */
package app.chat.settings;

import android.widget.PopupWindow;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.OptionText;

import java.util.List;

import app.chat.util.ChatHelper;
import app.picker.PickerPopup;
import app.ui2.DurationPopup;

public final class DismissDispatcher implements PopupWindow.OnDismissListener
{
	/**
	 * Kind 0 means the settings duration popup; every other value takes the attachment branch.
	 */
	public final int kind;

	/**
	 * Cast to ChatSettingsPagerAdapter for kind 0 and to ChatView otherwise.
	 */
	public final Object owner;
	public final Object payload;
	/**
	 * An OptionText for kind 0 and a List for other kinds; payload is read only by the non-zero
	 * branch.
	 */
	public final Object extra;

	/**
	 * Arguments are stored out of position: the first becomes owner, the second payload, the third
	 * extra and the last kind.
	 */
	public DismissDispatcher(Object newTarget, Object controller, Object snoozeOption, int optType)
	{
		this.kind = optType;
		this.owner = newTarget;
		this.payload = controller;
		this.extra = snoozeOption;
	}

	@Override
	public final void onDismiss() 
	{
		switch (this.kind) {
		case 0:
			final ChatSettingsPagerAdapter chatSettingsPagerAdapter = (ChatSettingsPagerAdapter) this.owner;
			if (DurationPopup.snoozeEnabled) {
				final OptionText optionText = (OptionText) this.extra;
				if (DurationPopup.snoozeInitialized) {
					final long snoozeTimeMillis = DurationPopup.snoozeMillis;
					optionText.setChosen(ChatHelper.formatTimeAgo(chatSettingsPagerAdapter.context.getResources(), snoozeTimeMillis));
					if (optionText == chatSettingsPagerAdapter.autoCloseOption) {
						// Integer division into whole days, e.g. 172800000 ms gives 2; any
						// duration under one day gives 0.
						chatSettingsPagerAdapter.chatSettings.closeAfter = snoozeTimeMillis / 86400000L;
						chatSettingsPagerAdapter.chatSettings.autoClose = true;
					}
					else if (optionText == chatSettingsPagerAdapter.autoExpireOption) {
						// Stored in seconds, e.g. 90000 ms gives 90.
						chatSettingsPagerAdapter.chatSettings.expireAfter = snoozeTimeMillis / 1000L;
						chatSettingsPagerAdapter.chatSettings.autoExpire = true;
					}
				}
				else if (optionText == chatSettingsPagerAdapter.autoCloseOption) {
					optionText.setChosen(ResourceIds.auto_close_off);
					chatSettingsPagerAdapter.chatSettings.closeAfter = 0L;
					chatSettingsPagerAdapter.chatSettings.autoClose = false;
				}
				else if (optionText == chatSettingsPagerAdapter.autoExpireOption) {
					optionText.setChosen(ResourceIds.auto_expire_off);
					chatSettingsPagerAdapter.chatSettings.expireAfter = 0L;
					chatSettingsPagerAdapter.chatSettings.autoExpire = false;
				}
			}
			// This runs whether or not a duration was applied; the field is nulled even if the
			// popup was already hidden.
			if (chatSettingsPagerAdapter.chatSettingsActivity != null && chatSettingsPagerAdapter.chatSettingsActivity.durationPopup != null) {
				if (chatSettingsPagerAdapter.chatSettingsActivity.durationPopup.isShowing()) {
					chatSettingsPagerAdapter.chatSettingsActivity.durationPopup.dismiss();
				}
				chatSettingsPagerAdapter.chatSettingsActivity.durationPopup = null;
				return;
			}
			return;
		default:
			final ChatView chatView = (ChatView) this.owner;
			// Compression uses the picker's send and receive qualities and reports to the chat
			// view's callback.
			if (PickerPopup.pickerShown) {
				chatView.showProgress(chatView.activity.getResources().getString(ResourceIds.processing_images));
				ChatHelper.compressAttachments(chatView.activity, (List) this.payload, (List) this.extra, PickerPopup.sendQuality, PickerPopup.receiveQuality, ChatView.compressCallbackOf(chatView));
			}
			if (chatView.attachmentPopup != null) {
				chatView.activity.popupWindows.remove(chatView.attachmentPopup);
			}
			// Cleared whether or not it was registered in popupWindows.
			chatView.attachmentPopup = null;
			return;
		}
	}
}
