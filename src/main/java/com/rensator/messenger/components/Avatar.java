/*
 * Shows a user's or a group chat's avatar with an optional presence ring, verification badges and
 * a composing indicator, and keeps it current through EventDispatcher events. initView registers
 * for theme updates. setChat registers for chat status and shows the chat's image for group chats;
 * otherwise it resolves the chat's user and passes it to setUser, which registers for user status
 * and, when status is shown, for presence. Event handlers ignore messages for other users or
 * chats, refresh the model from DatabaseCache and post the visual update to the view's queue.
 * Listeners are removed on detach only when the hosting activity is finishing.
 */
package com.rensator.messenger.components;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;

import config.AppConfig;
import app.config.AppConfig2;
import config.ThemeColor;

import app.error.MissingModelException;

import app.emoji.EventDispatcher;

import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import app.store.DatabaseCache;

import app.chat.settings.DispatchRunnable;
import app.chat.settings.TaskRunnable;

import types.PresenceStatus;
import types.UserType;

import app.ui2.AvatarTask;

public class Avatar extends RelativeLayout implements UserStatusMessage.UserListener,
		ChatStatusMessage.ChatStatusListener, PresenceMessage.PresenceListener,
		ThemeUpdateMessage.ThemeUpdateListener {

	public static final int DEFAULT_FLAG = 0;

	public Context context;

	public AvatarImage avatarImage;

	public ImageView userVerifiedImage;
	public ImageView companyVerifiedImage;

	public ComposingView composingView;

	/**
	 * Set by setUser, directly or through setChat for one-to-one chats; replaced by the cached
	 * copy when a matching user status event arrives.
	 */
	public UserInfo user;
	public Chat chat;

	/**
	 * showStatus (false after initView) controls the presence ring; showVerifications (true after
	 * initView) controls the badges.
	 */
	public boolean showStatus;
	public boolean showVerifications;

	public ThemeColor backgroundTheme;

	public Avatar(Context context) {
		super(context);

		initView(context);
	}

	public Avatar(Context context, AttributeSet attributes) {
		super(context, attributes);

		initView(context);
	}

	/**
	 * Skips the redraw when the color is unchanged.
	 */
	public final void setDefaultColor(int color) {
		if(avatarImage.backgroundColor == color) {
			return;
		}
		avatarImage.backgroundColor = color;
		avatarImage.invalidate();
	}

	public final void initView(Context context) {
		// Both constructors call this; once the image has been found, later calls do nothing.
		// Without an inflater the view stays empty and avatarImage stays null.
		if(this.avatarImage != null) {
			return;
		}

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater == null) {
			return;
		}

		inflater.inflate(LayoutResources.avatar, this);

		this.avatarImage = (AvatarImage) findViewById(ResourceIds.avatar_image);
		this.userVerifiedImage = (ImageView) findViewById(ResourceIds.avatar_user_verified_image);
		this.companyVerifiedImage = (ImageView) findViewById(ResourceIds.avatar_company_verified_image);
		this.composingView = (ComposingView) findViewById(ResourceIds.avatar_composing_view);

		this.showVerifications = true;
		this.showStatus = false;

		this.backgroundTheme = ThemeColor.AVATAR_BACKGROUND;
		this.avatarImage.setBackgroundColor(ThemeColors.colorOf(this.backgroundTheme));

		// The theme listener is added for every avatar and removed in onDetachedFromWindow.
		EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
	}

	public final void updateStatusType() {
		// Passing null to the image removes the ring; when status is shown but there is no user,
		// the ring shows OFFLINE.
		if(showStatus) {
			PresenceStatus statusType = null;
			if(user != null) {
				statusType = AccountManager.getInstance(context).getPresence(user.getJid());
			} else {
				statusType = PresenceStatus.OFFLINE;
			}
			avatarImage.setStatusType(statusType);
		} else {
			avatarImage.setStatusType(null);
		}
	}

	public final void updateVerificationIcons() {
		if(userVerifiedImage == null || companyVerifiedImage == null) {
			return;
		}

		// Badges are hidden entirely for group chats, when there is no user and when verifications
		// are turned off.
		if(!showVerifications || user == null || (chat != null && chat.isMultiUserChat())) {
			userVerifiedImage.setVisibility(GONE);
			companyVerifiedImage.setVisibility(GONE);
			return;
		}

		boolean userVerified = user.getHasUserVerification();
		boolean companyVerified = user.getHasCompanyVerification();

		// The user badge shows the verified icon, else an alert when the config asks to warn about
		// unverified users, else nothing.
		if(userVerified) {
			userVerifiedImage.setImageResource(DrawableIds.icon_verified_profile);
			userVerifiedImage.setVisibility(VISIBLE);
		} else if(AppConfig.getInstance().warnUnverifiedUser) {
			userVerifiedImage.setImageResource(DrawableIds.icon_not_verified_alert);
			userVerifiedImage.setVisibility(VISIBLE);
		} else {
			userVerifiedImage.setVisibility(GONE);
		}

		if(companyVerified) {
			companyVerifiedImage.setImageResource(DrawableIds.icon_verified_company);
			companyVerifiedImage.setVisibility(VISIBLE);
		} else if(AppConfig.getInstance().warnUnverifiedCompany && user.getType() != UserType.PRIVATE) {
			companyVerifiedImage.setImageResource(DrawableIds.icon_not_verified_alert);
			companyVerifiedImage.setVisibility(VISIBLE);
		} else {
			companyVerifiedImage.setVisibility(GONE);
		}
	}

	public void setChat(Chat chat) {
		// A null chat is ignored and the previous chat stays in place.
		if(chat == null) {
			return;
		}

		this.chat = chat;

		// This runs before the chat's user is resolved; setUser below updates the badges again.
		updateVerificationIcons();

		// Group chats take their image from the chat, with the configured group fallback;
		// one-to-one chats resolve the chat's user through its account.
		if(this.chat.isMultiUserChat()) {
			EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
			AppConfig2 config = AppConfig2.getInstance();
			avatarImage.setFallbackResId(config.groupAvatarResId);
			avatarImage.setUrl(this.chat.getAvatarUrl());
		} else {
			Account account = null;
			try {
				account = this.chat.getAccount();
			} catch(MissingModelException e) {
			}
			// A missing account model is treated like no account: the method returns without
			// setting a user.
			if(account == null) {
				return;
			}
			UserInfo user = AccountManager.getInstance(context).findUserInfo(account, this.chat.getJid());
			if(user != null) {
				setUser(user);
			}
		}
	}

	public void setUser(UserInfo user) {
		if(user == null) {
			return;
		}

		this.user = user;

		// With no chat or a one-to-one chat, the user's status events are followed and the
		// anonymous image is the fallback; group chats keep their group fallback.
		if(this.chat == null || !this.chat.isMultiUserChat()) {
			EventDispatcher.getInstance().addListener(this, UserStatusMessage.getType());
			avatarImage.setFallbackResId(EmojiResourceIds.avatar_anonymous);
		}

		avatarImage.setUrl(this.user.getAvatarUrl());

		updateStatusType();
		updateVerificationIcons();

		// Presence events are followed only while status is shown.
		if(this.showStatus) {
			EventDispatcher.getInstance().addListener(this, PresenceMessage.getType());
		}
	}

	public UserInfo getUser() {
		return user;
	}

	public void setComposing(boolean composing) {
		composingView.setComposing(composing);
	}

	public void setVerificationSize(int size) {
		ViewGroup.LayoutParams userParams = userVerifiedImage.getLayoutParams();
		if(userParams != null) {
			userParams.width = size;
			userParams.height = size;
		}
		ViewGroup.LayoutParams companyParams = companyVerifiedImage.getLayoutParams();
		if(companyParams != null) {
			companyParams.width = size;
			companyParams.height = size;
		}
	}

	public void setVerificationPadding(int padding) {
		userVerifiedImage.setPadding(padding, padding, padding, padding);
		companyVerifiedImage.setPadding(padding, padding, padding, padding);
	}

	public void setStatusStroke(float width) {
		this.avatarImage.setStatusStroke(width);
		// Padding is one and a half stroke widths, truncated: a 3.0 stroke gives 4 on each side,
		// which leaves room for the ring.
		int padding = (int)(width * 1.5f);
		this.avatarImage.setPadding(padding, padding, padding, padding);
	}

	public void setShowStatus(boolean showStatus) {
		if(this.showStatus == showStatus) {
			return;
		}
		this.showStatus = showStatus;
		// When the flag changes and a user is set, the presence listener is registered before the
		// ring is recomputed.
		if(user != null) {
			EventDispatcher.getInstance().addListener(this, PresenceMessage.getType());
		}
		updateStatusType();
	}

	public void setShowVerifications(boolean showVerifications) {
		this.showVerifications = showVerifications;
		updateVerificationIcons();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Listeners stay registered unless the context is an activity that is finishing; the
		// checks below match the conditions under which each listener was added.
		if(!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
			return;
		}

		EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());

		if(user != null) {
			if(this.chat == null || !this.chat.isMultiUserChat()) {
				EventDispatcher.getInstance().removeListener(this, UserStatusMessage.getType());
			}

			if(this.showStatus) {
				EventDispatcher.getInstance().removeListener(this, PresenceMessage.getType());
			}
		}

		if(chat != null && chat.isMultiUserChat()) {
			EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
		}
	}

	@Override
	public void onEvent(UserStatusMessage message) {
		if(user == null) {
			return;
		}

		UserInfo user = message.getUserInfo();
		if(user == null) {
			return;
		}
		// Events for other users are dropped by comparing JIDs.
		if(!user.getJid().equals(this.user.getJid())) {
			return;
		}

		// The stored user is replaced with the cached copy looked up by the event user's id.
		this.user = DatabaseCache.getInstance().getUserInfo(user.getId());

		// In a group chat the image shows the chat, so only the user reference is refreshed.
		if(chat != null && chat.isMultiUserChat()) {
			return;
		}

		post(new AvatarTask(this, this.user.getAvatarUrl(), 0));
	}

	@Override
	public void onEvent(PresenceMessage message) {
		if(!this.showStatus) {
			return;
		}

		if(user == null) {
			return;
		}

		UserInfo user = message.getUserInfo();
		if(user == null) {
			return;
		}
		if(!user.getJid().equals(this.user.getJid())) {
			return;
		}

		// A presence message without a status type changes nothing.
		final PresenceStatus statusType = message.getUserStatusType();
		if(statusType == null) {
			return;
		}
		// The new status is applied by a task posted to the view's queue.
		post(new TaskRunnable(15, this, statusType));
	}

	@Override
	public void onEvent(ChatStatusMessage message) {
		Chat chat = message.getChat();
		if(chat == null) {
			return;
		}

		// Only events for the chat this avatar shows are handled, using Chat.equals.
		if(!chat.equals(this.chat)) {
			return;
		}

		// The chat is refreshed from the cache; if it is no longer a group chat, the image is left
		// as it is.
		this.chat = DatabaseCache.getInstance().getChat(chat.getId());
		if(!this.chat.isMultiUserChat()) {
			return;
		}

		post(new AvatarTask(this, this.chat.getAvatarUrl(), 1));
	}

	@Override
	public void onEvent(ThemeUpdateMessage message) {
		// Theme changes are applied by a runnable posted to the view's queue.
		post(new DispatchRunnable(8, this));
	}
}
