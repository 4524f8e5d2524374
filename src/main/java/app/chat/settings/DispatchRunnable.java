/*
 * Runs one of many small UI tasks chosen by an integer kind, casting target to the type that kind
 * expects. Several kinds are animation ticks (5, 9, 10, 19, 22) that repost a runnable with
 * postDelayed until a stop condition holds, or for kind 19 on every tick. Kind 7 waits and then
 * posts a kind 6 runnable wrapping itself, so kind 6 reaches the scroll view through this
 * runnable's target. The remaining kinds refresh theme colors, dismiss panels or dialogs, reload
 * attachment or chat lists, send a message or delete a file.
 */
package app.chat.settings;

import android.support.v4.media.session.ThemeColors;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.AudioAttachment;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.AvatarImage;
import com.rensator.messenger.components.CallAnswerView;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.ComposingView;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.CustomIndicator;
import com.rensator.messenger.components.CustomMultiAutoCompleteTextView;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.LeftPaneButton;

import java.io.File;
import java.util.List;

import app.chat.util.ChatHolder;
import app.chat.util2.AppEnvironment;
import app.dialog.ChatDialogHolder;
import app.init.AppInitializer;
import config.ThemeColor;
import app.ui.ChatViewHolder;
import app.ui2.ChatListItemView;
import app.ui2.DialogController;
import app.ui2.DialogHolder;
import app.ui2.DrawableCallback;
import app.ui2.DrawableSet;
import app.ui2.HeaderHolder;
import app.ui2.IdentityProviderView;
import app.ui2.MainViewAdapter;
import app.ui2.MessageActionRunnable;
import app.ui2.MessageView;
import app.ui2.ObservableScrollView;
import app.ui2.ValuePicker;

public final class DispatchRunnable implements Runnable
{
	/**
	 * Values 0 through 28 have their own branch; any other value falls to the default branch,
	 * which expects a MainViewAdapter.
	 */
	public final int kind;
	public final Object target;

	public DispatchRunnable(int kind, Object target) 
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() 
	{
		switch (this.kind) {
		case 0:
			// blockChat runs on whichever thread runs this task. State 0 is posted to the UI
			// thread before it, and state 1 (true result) or state 2 (false result) after it.
			final ChatHolder holder = (ChatHolder) this.target;
			final ChatSettingsClickListener clickListener = (ChatSettingsClickListener) holder.clickListener;
			clickListener.owner.activity.runOnUiThread(new ChatSettingsSubjectAltRunnable(this, 0));
			if (AccountManager.getInstance(clickListener.owner.context).blockChat(clickListener.owner.chat)) {
				clickListener.owner.activity.runOnUiThread(new ChatSettingsSubjectAltRunnable(this, 1));
				return;
			}
			clickListener.owner.activity.runOnUiThread(new ChatSettingsSubjectAltRunnable(this, 2));
			return;
		case 1:
			final Object state = ((AppInitializer) this.target).state;
			return;
		case 2:
			final ActionButton actionButton = (ActionButton) this.target;
			// With a label style the button gets a colored background built from both styles;
			// otherwise it gets a clear background from the icon style alone.
			if (actionButton.labelStyle != null) {
				ThemeColors.setColorBackground(actionButton, actionButton.labelStyle, actionButton.iconStyle);
				return;
			}
			ThemeColors.setClearBackground(actionButton, actionButton.iconStyle, false);
			return;
		case 3:
			final TaskRunnable runnable = (TaskRunnable) this.target;
			final AttachmentList list = (AttachmentList) runnable.target;
			List chatAttachments;
			// Source type 2 loads this chat's attachments and 3 loads all attachments for the
			// account in runnable.value; any other type leaves null, so the adapter keeps its
			// current items.
			switch (list.sourceType) {
			case 2:
				chatAttachments = list.accountManager.getChatAttachments(list.chat);
				break;
			case 3:
				chatAttachments = list.accountManager.getAllAttachments((Account) runnable.value);
				break;
			default:
				chatAttachments = null;
				break;
			}
			final AttachmentList attachmentList = (AttachmentList) runnable.target;
			if (chatAttachments != null) {
				attachmentList.adapter.setItems(chatAttachments);
			}
			// The list is marked exhausted and the end-of-list toast is shown even when nothing
			// was loaded.
			attachmentList.exhausted = true;
			AttachmentList.layoutList(attachmentList);
			attachmentList.updatePlaceholder();
			AppEnvironment.showToast(attachmentList.context, ResourceIds.end_of_list);
			return;
		case 4:
			final HeaderHolder holder2 = (HeaderHolder) this.target;
			AppEnvironment.showToast(holder2.view.context, ResourceIds.error);
			holder2.view.hideOverlay();
			return;
		case 5:
			final AudioAttachment audioAttachment = (AudioAttachment) this.target;
			// Leaving the block through break reschedules this tick after 15 ms. Falling through
			// (player not playing, or IllegalStateException) stops playback without rescheduling.
			// A null player returns with neither.
			playing: {
				if (audioAttachment.mediaPlayer == null) {
					return;
				}
				try {
					if (audioAttachment.mediaPlayer.isPlaying()) {
						final long position = audioAttachment.mediaPlayer.getCurrentPosition();
						// Fraction of the track played, e.g. 30000 of 120000 ms puts the indicator
						// at 0.25.
						audioAttachment.timeLine.setIndicatorPos(position / (float) audioAttachment.duration);
						audioAttachment.currentTimeText.setText(AppEnvironment.formatTime(position));
						// E.g. 90000 ms left shows "-" plus formatTime(90000); at or past the end
						// the text is fixed at 0:00.
						final long remaining = audioAttachment.duration - position;
						if (remaining > 0L) {
							audioAttachment.remainingTimeText.setText("-" + AppEnvironment.formatTime(remaining));
							break playing;
						}
						audioAttachment.remainingTimeText.setText("0:00");
						break playing;
					}
				}
				catch (IllegalStateException ignored) {}
				audioAttachment.stopPlayback();
				return;
			}
			audioAttachment.postDelayed(this, 15L);
			return;
		// 130 equals View.FOCUS_DOWN, so the scroll view moves to its end before atBottom is set.
		case 6:
			((ObservableScrollView) ((DispatchRunnable) this.target).target).fullScroll(130);
			((ObservableScrollView) ((DispatchRunnable) this.target).target).atBottom = true;
			return;
		case 7:
			// Waits briefly, then posts the scroll to the bottom on the view
			try {
				// An interruption only shortens the wait; the post below still happens.
				Thread.sleep(100L);
			}
			catch (InterruptedException ex) {}
			((ObservableScrollView) this.target).post(new DispatchRunnable(6, this));
			return;
		case 8:
			final Avatar avatar = (Avatar) this.target;
			if (avatar.backgroundTheme != null) {
				avatar.avatarImage.setBackgroundColor(ThemeColors.colorOf(avatar.backgroundTheme));
				return;
			}
			return;
		case 9:
			final long currentTimeMillis = System.currentTimeMillis();
			final AvatarImage avatarImage = (AvatarImage) this.target;
			// A 500 ms cross-fade. At 250 ms the blend factor is 0.5 between previous and new
			// color, and animRunnable is reposted every 16 ms. Once 500 ms have passed the color
			// snaps to newColor and reposting stops.
			final long sinceChange = currentTimeMillis - avatarImage.lastChangeTime;
			if (sinceChange < 500L) {
				avatarImage.statusColor = AppEnvironment.blendColors(sinceChange / 500.0f, avatarImage.previousColor, avatarImage.newColor);
				avatarImage.postDelayed(avatarImage.animRunnable, 16L);
			}
			else {
				avatarImage.statusColor = avatarImage.newColor;
			}
			avatarImage.invalidate();
			return;
		case 10:
			final CallAnswerView callAnswerView = (CallAnswerView) this.target;
			// When sliderY equals -1 the text fades in, otherwise it fades out, by 64 alpha per 16
			// ms frame clamped to 0..255. From 0 the steps are 64, 128, 192, then 256 clamped to
			// 255, after which reposting stops.
			if (callAnswerView.sliderY == -1.0f) {
				if (callAnswerView.textAlpha != 255) {
					callAnswerView.textAlpha += 64;
					if (callAnswerView.textAlpha > 255) {
						callAnswerView.textAlpha = 255;
					}
					callAnswerView.invalidate();
					callAnswerView.postDelayed(callAnswerView.textAnimation, 16L);
				}
			}
			else if (callAnswerView.textAlpha != 0) {
				callAnswerView.textAlpha -= 64;
				if (callAnswerView.textAlpha < 0) {
					callAnswerView.textAlpha = 0;
				}
				callAnswerView.invalidate();
				callAnswerView.postDelayed(callAnswerView.textAnimation, 16L);
			}
			return;
		case 11:
			((MessageActionRunnable) this.target).itemView.flagIcon.setEnabled(true);
			return;
		case 12:
			final ChatListItemView chatListItemView = (ChatListItemView) this.target;
			if (chatListItemView.balloonIcon != null) {
				chatListItemView.balloonIcon.setMaskColor(ThemeColors.colorOf(ThemeColor.MAIN));
				return;
			}
			return;
		case 13:
			final MessageView messageView = (MessageView) this.target;
			if (messageView.textView != null) {
				messageView.textView.setHighlightColor(ThemeColors.colorOf(ThemeColor.MAIN_ACTIVE));
				messageView.textView.setLinkTextColor(ThemeColors.colorOf(ThemeColor.LINK));
				messageView.textView.invalidate();
				return;
			}
			return;
		case 14:
			((DialogHolder) this.target).chatView.emojiPanel.dismiss();
			return;
		case 15:
			((DialogHolder) this.target).chatView.specialInputPanel.dismiss();
			return;
		case 16:
			final ChatView chatView = ((DialogHolder) this.target).chatView;
			// The refresh is skipped without a client.
			if (chatView.client != null) {
				chatView.client.scheduleChatRefresh(chatView.chat);
			}
			return;
		case 17:
			final ChatViewHolder chatViewHolder = (ChatViewHolder) this.target;
			// An open progress panel is closed before the message is sent.
			if (((ChatView) chatViewHolder.view).progressPanel != null && ((ChatView) chatViewHolder.view).progressPanel.popupWindow.isShowing()) {
				((ChatView) chatViewHolder.view).progressPanel.dismiss();
			}
			((ChatView) chatViewHolder.view).sendMessage();
			return;
		case 18:
			// The boolean result of delete is not checked.
			new File((String) this.target).delete();
			return;
		case 19:
			// Moves each of the three offsets back and forth between -dotSize and dotSize
			final ComposingView composingView = (ComposingView) this.target;
			// Each frame moves an offset by dotSize/30. One sweep from -dotSize to dotSize
			// therefore takes 60 frames of 15 ms, about 0.9 s. At each bound the offset is clamped
			// and its direction flips.
			final float step = composingView.dotSize / 30.0f;
			// All three dots share the step and bounds, but each has its own direction flag, so
			// dots started at different offsets keep their own phase.
			if (composingView.dot1Active) {
				if ((composingView.dot1Radius += step) >= composingView.dotSize) {
					composingView.dot1Radius = composingView.dotSize;
					composingView.dot1Active = false;
				}
			}
			else if ((composingView.dot1Radius -= step) <= -composingView.dotSize) {
				composingView.dot1Radius = -composingView.dotSize;
				composingView.dot1Active = true;
			}
			if (composingView.dot2Active) {
				if ((composingView.dot2Radius += step) >= composingView.dotSize) {
					composingView.dot2Radius = composingView.dotSize;
					composingView.dot2Active = false;
				}
			}
			else if ((composingView.dot2Radius -= step) <= -composingView.dotSize) {
				composingView.dot2Radius = -composingView.dotSize;
				composingView.dot2Active = true;
			}
			if (composingView.dot3Active) {
				if ((composingView.dot3Radius += step) >= composingView.dotSize) {
					composingView.dot3Radius = composingView.dotSize;
					composingView.dot3Active = false;
				}
			}
			else if ((composingView.dot3Radius -= step) <= -composingView.dotSize) {
				composingView.dot3Radius = -composingView.dotSize;
				composingView.dot3Active = true;
			}
			composingView.invalidate();
			// This branch reposts on every tick; it has no exit of its own.
			composingView.postDelayed(composingView.dispatchRunnable, 15L);
			return;
		case 20:
			final DrawableSet drawableSet = (DrawableSet) this.target;
			// The first and third drawables get DrawableCallback variants 0 and 1; the second gets
			// a ChatViewHolder built around this runnable.
			drawableSet.first.setCallback(new DrawableCallback(this, 0));
			drawableSet.second.setCallback(new ChatViewHolder(this));
			drawableSet.third.setCallback(new DrawableCallback(this, 1));
			return;
		case 21:
			final CustomEditText customEditText = (CustomEditText) this.target;
			customEditText.setHighlightColor(ThemeColors.colorOf(ThemeColor.MAIN_ACTIVE));
			customEditText.setLinkTextColor(ThemeColors.colorOf(ThemeColor.LINK));
			customEditText.invalidate();
			return;
		case 22:
			// Grows both rings and fades them out while the indicator is visible
			final CustomIndicator customIndicator = (CustomIndicator) this.target;
			// 0 is View.VISIBLE; when inactive or hidden, the tick neither updates nor reposts.
			if (customIndicator.active && customIndicator.getVisibility() == 0) {
				for (int i = 0; i < 2; ++i) {
					// Scale grows 0.02 per 15 ms frame and wraps to 0 once it passes 3, about 150
					// frames or 2.25 s per cycle. Alpha is 192 times (1 - scale) while scale is at
					// most 1, e.g. 0.5 gives 96. Above 1 the ring is fully transparent.
					float scale = customIndicator.ringScales[i] + 0.02f;
					if (scale > 3.0f || scale < 0.0f) {
						scale = 0.0f;
					}
					if (scale <= 1.0f) {
						int alpha = (int)(192.0f - scale * 192.0f);
						if (alpha < 0) {
							alpha = 0;
						}
						else if (alpha > 255) {
							alpha = 255;
						}
						customIndicator.ringAlphas[i] = alpha;
					}
					else {
						customIndicator.ringAlphas[i] = 0;
					}
					customIndicator.ringScales[i] = scale;
				}
				customIndicator.invalidate();
				customIndicator.postDelayed(customIndicator.animationRunnable, 15L);
				return;
			}
			return;
		case 23:
			final CustomMultiAutoCompleteTextView customMultiAutoCompleteTextView = (CustomMultiAutoCompleteTextView) this.target;
			customMultiAutoCompleteTextView.setHighlightColor(ThemeColors.colorOf(ThemeColor.MAIN_ACTIVE));
			customMultiAutoCompleteTextView.setLinkTextColor(ThemeColors.colorOf(ThemeColor.LINK));
			customMultiAutoCompleteTextView.invalidate();
			return;
		case 24:
			final ValuePicker valuePicker = (ValuePicker) this.target;
			// Listeners are notified only when the value differs from the last one recorded; the
			// recorded value is updated first.
			if (valuePicker.currentValue == valuePicker.previousValue) {
				ValuePicker.handleUnchanged(valuePicker);
				return;
			}
			valuePicker.previousValue = valuePicker.currentValue;
			valuePicker.notifyChanged();
			return;
		case 25:
			final CustomTextView customTextView = (CustomTextView) this.target;
			customTextView.setHighlightColor(ThemeColors.colorOf(ThemeColor.MAIN_ACTIVE));
			customTextView.setLinkTextColor(ThemeColors.colorOf(ThemeColor.LINK));
			customTextView.invalidate();
			return;
		case 26:
			((DialogController) ((ChatDialogHolder) this.target).controller).dialog.dismiss();
			return;
		case 27:
			((IdentityProviderView) this.target).updateVisibility();
			return;
		case 28:
			ThemeColors.setClearBackground(((LeftPaneButton) this.target).icon, ThemeColor.MAIN_ACTIVE, false);
			return;
		default:
			// First hides the progress. If a session and last-used account exist, it appends the
			// chats from getChatPage with arguments 0 and 20.
			final MainViewAdapter mainViewAdapter = (MainViewAdapter) this.target;
			if (mainViewAdapter.mainView.chatListAdapter != null) {
				mainViewAdapter.mainView.chatListAdapter.hideProgress();
				if (mainViewAdapter.mainView.session != null) {
					final Account lastUsedAccount = mainViewAdapter.mainView.session.getLastUsedAccount();
					if (lastUsedAccount != null) {
						final List chatPage = mainViewAdapter.mainView.session.getChatPage(lastUsedAccount, 0, 20);
						if (chatPage != null) {
							mainViewAdapter.mainView.chatListAdapter.addChats(chatPage);
						}
					}
				}
				// With no visible chats, the placeholder is shown, using hasNoChats to tell an
				// empty list from a filtered one.
				if (!mainViewAdapter.mainView.chatListAdapter.hasVisibleChats()) {
					mainViewAdapter.mainView.showPlaceholder(mainViewAdapter.mainView.chatListAdapter.hasNoChats());
				}
			}
			// This runs even without a chat list adapter; the toast needs a parent activity.
			mainViewAdapter.mainView.updateListVisibility(false);
			if (mainViewAdapter.mainView.parentActivity != null) {
				AppEnvironment.showToastWithOptions(mainViewAdapter.mainView.parentActivity, ResourceIds.filter_reset_message, false, false);
				return;
			}
			break;
		}
	}

	/**
	 * Fixes kind to 1; the int argument is not used.
	 */
	public DispatchRunnable(final AppInitializer target, int unused) 
	{
		this.kind = 1;
		this.target = target;
	}
}
