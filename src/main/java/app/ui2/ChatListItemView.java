/*
 * Builds one row of a chat list as a vertical layout: a fixed-height content area that holds the
 * avatar, title, description, elapsed time and icons, with a divider below it. The constructor
 * subscribes to theme and chat-status events, and to composing events only for chats that are not
 * multi-user. It creates every child and then calls updateState, which derives the colours, texts
 * and icon images from the chat and from the highlighted, selected and showOptionButtons flags.
 * Event handlers filter for this row's chat and post their work to the view's queue. The listeners
 * are removed on detach only when the hosting activity is finishing.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ElapsingTimeView;
import com.rensator.messenger.components.MaskedImageView;
import com.rensator.messenger.components.ToggleCheck;

import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import app.clicks.DispatchRunnable;
import listeners.ToggleCallback;
import app.chat.settings.TaskRunnable;
import app.config.AppConfig2;
import config.ThemeColor;
import app.emoji.EventDispatcher;
import types.ChatFlag;
import types.ChatType;
import app.platform.NotificationHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;

import java.util.Date;

public final class ChatListItemView extends LinearLayout implements ThemeUpdateMessage.ThemeUpdateListener, ChatStatusMessage.ChatStatusListener, ComposingMessage.ComposingListener {

	public final Context context;

	/**
	 * Not final, so the event handlers check it for null before comparing the incoming chat with
	 * it.
	 */
	public Chat chat;

	public final RelativeLayout contentLayout;
	public final LinearLayout optionsLayout;

	/**
	 * Stays null until setCheckable(true), and becomes null again on setCheckable(false); every
	 * method that uses it does nothing while it is null.
	 */
	public ToggleCheck toggleCheck;
	public final Avatar avatar;
	public final MaskedImageView balloonIcon;
	public final CustomTextView titleView;
	public final CustomTextView descriptionView;
	public final ElapsingTimeView timeView;
	public final ImageView starIcon;
	public final ImageView priorityIcon;
	public final ImageView flagIcon;
	public final ImageView lockIcon;
	public final ImageView muteIcon;

	/**
	 * Together with isSelected() and showOptionButtons, this feeds the background and title style
	 * that updateState chooses.
	 */
	public boolean highlighted;
	public boolean showOptionButtons;

	public ChatListItemView(final Activity context, Chat chat) {
		super(context);

		this.context = context;
		this.chat = chat;

		highlighted = false;
		showOptionButtons = true;

        // Each subscription made here is undone in onDetachedFromWindow, which applies the same
        // multi-user test before removing the composing listener.
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
		if (!this.chat.isMultiUserChat()) {
            EventDispatcher.getInstance().addListener(this, ComposingMessage.getType());
		}

		setOrientation(VERTICAL);

        // The content area gets exactly this height, and the divider is added below it, so a row
        // measures viewHeight plus divider_size.
        int viewHeight = context.getResources().getDimensionPixelSize(DimenIds.main_view_item_height);

		// Content Layout
		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
		int padding = context.getResources().getDimensionPixelSize(DimenIds.chat_button_padding);
		// The right padding is zero so the option icons reach the right edge of the row.
		contentLayout.setPadding(padding, padding, 0, padding);
		// Each child gets a generated id before any sibling rule (RIGHT_OF, LEFT_OF, BELOW) names
		// it, because RelativeLayout positions views by those ids.
		contentLayout.setId(View.generateViewId());

		// Avatar
		avatar = new Avatar(context);
		avatar.setShowStatus(!this.chat.isMultiUserChat());
		avatar.setChat(this.chat);
		avatar.setId(View.generateViewId());

		contentLayout.addView(avatar);
		{
			// The cast is valid only because addView ran first; adding a view without params gives
			// it the parent's default RelativeLayout.LayoutParams.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.width = context.getResources().getDimensionPixelSize(DimenIds.avatar_width);
			params.height = context.getResources().getDimensionPixelSize(DimenIds.avatar_height);
		}

		int optionButtonWidth = context.getResources().getDimensionPixelSize(DimenIds.chat_button_option_width);
		int optionButtonHeight = context.getResources().getDimensionPixelSize(DimenIds.chat_button_option_height);
		int optionPadding = context.getResources().getDimensionPixelSize(DimenIds.half_default_padding);

		// Options Layout
		optionsLayout = new LinearLayout(context);
		optionsLayout.setOrientation(HORIZONTAL);
		optionsLayout.setId(View.generateViewId());

		// Top-right holder for the mute and balloon icons, laid out left to right; hiding it in
		// setShowOptionButtons hides both.
		contentLayout.addView(optionsLayout);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
		}

			// Mute Icon
			muteIcon = new ImageView(context);
			muteIcon.setImageResource(DrawableIds.icon_mute_gray);
			muteIcon.setPadding(0, optionPadding, 0, optionPadding);
			muteIcon.setId(View.generateViewId());

			optionsLayout.addView(muteIcon);
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) muteIcon.getLayoutParams();
				params.width = optionButtonWidth;
				params.height = optionButtonHeight;
			}

			// Balloon Icon
			balloonIcon = new MaskedImageView(context);
			balloonIcon.init();
			balloonIcon.setImageResource(DrawableIds.icon_balloon_mask);
			balloonIcon.setMaskColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));
			balloonIcon.setPadding(0, optionPadding, 0, optionPadding);
			balloonIcon.setId(View.generateViewId());

			optionsLayout.addView(balloonIcon);
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) balloonIcon.getLayoutParams();
				params.width = optionButtonWidth;
				params.height = optionButtonHeight;
			}

		// Title
		titleView = new CustomTextView(context);
		// The title is set again in updateState, so both calls must stay consistent.
		titleView.setText(ChatHelper.getChatTitle(context, this.chat));
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
		titleView.setId(View.generateViewId());

		contentLayout.addView(titleView);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.setMargins(padding, 0, padding, 0);
			// The title fills the gap between the avatar and the options holder; setCheckable may
			// later replace the LEFT_OF target with the toggle.
			params.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
			params.addRule(RelativeLayout.LEFT_OF, optionsLayout.getId());
		}

		// Lock Icon
		lockIcon = new ImageView(context);
		// The lock is shown only for closed multi-user chats, and updateState sets its visibility.
		lockIcon.setImageResource(DrawableIds.icon_lock_enabled);
		// Each bottom icon gets its own ClickListener, told apart by the integer passed: lock 0,
		// star 1, flag 2, priority 3.
		lockIcon.setOnClickListener(new ClickListener(this, 0));
		lockIcon.setPadding(0, optionPadding, 0, optionPadding);
		lockIcon.setId(View.generateViewId());

		contentLayout.addView(lockIcon);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lockIcon.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.width = optionButtonWidth;
			params.height = optionButtonHeight;
		}

		// Star Icon
		starIcon = new ImageView(context);
		starIcon.setOnClickListener(new ClickListener(this, 1));
		starIcon.setPadding(0, optionPadding, 0, optionPadding);
		starIcon.setId(View.generateViewId());

		contentLayout.addView(starIcon);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) starIcon.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The bottom row runs right to left as lock, star, flag, priority, then the time. In a
			// closed multi-user chat the lock holds the right edge, so the star sits beside it.
			// This choice is made once, here; updateState changes the lock's visibility but never
			// moves the star.
			if (this.chat.isClosed() && this.chat.isMultiUserChat()) {
				params.addRule(RelativeLayout.LEFT_OF, lockIcon.getId());
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			params.width = optionButtonWidth;
			params.height = optionButtonHeight;
		}

		// Flag Icon
		flagIcon = new ImageView(context);
		flagIcon.setOnClickListener(new ClickListener(this, 2));
		flagIcon.setPadding(0, optionPadding, 0, optionPadding);
		flagIcon.setId(View.generateViewId());

		contentLayout.addView(flagIcon);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flagIcon.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.LEFT_OF, starIcon.getId());
			params.width = optionButtonWidth;
			params.height = optionButtonHeight;
		}

		// Priority Icon
		priorityIcon = new ImageView(context);
		priorityIcon.setOnClickListener(new ClickListener(this, 3));
		priorityIcon.setPadding(0, optionPadding, 0, optionPadding);
		priorityIcon.setId(View.generateViewId());
		contentLayout.addView(priorityIcon);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priorityIcon.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.LEFT_OF, flagIcon.getId());
			params.width = optionButtonWidth;
			params.height = optionButtonHeight;
		}

		// Description
		descriptionView = new CustomTextView(context);
		// updateState repeats this choice, so a change to the wording belongs in both places.
		if (this.chat.getType() == ChatType.PRIVATE) {
			descriptionView.setText(AppConfig2.getInstance().privateChatDescription);
		} else {
			descriptionView.setText(this.chat.getCompanyName());
		}
		descriptionView.setSingleLine();
		descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.description_text_size));
		descriptionView.setTextColor(ChatHelper.getColorCompat(getResources(), ColorIds.label_description));
		descriptionView.setPadding(padding, 0, padding, 0);
		descriptionView.setId(View.generateViewId());

		contentLayout.addView(descriptionView);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descriptionView.getLayoutParams();
			// The description sits under the title and stretches from the avatar to the right
			// edge, ignoring the bottom icons.
			params.addRule(RelativeLayout.BELOW, titleView.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
		}

		// The same colour is resolved again for the time view below.
		int descriptionColor = ChatHelper.getColorCompat(getResources(), ColorIds.label_description);

		// Time View
		timeView = new ElapsingTimeView(context);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.description_text_size));
		timeView.setTextColor(descriptionColor);
		timeView.setPadding(padding, 0, padding, 0);
		timeView.setId(View.generateViewId());

		contentLayout.addView(timeView);
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
			// The time fills whatever bottom-row space is left between the avatar and the priority
			// icon.
			params.addRule(RelativeLayout.LEFT_OF, priorityIcon.getId());
			params.setMargins(0, 0, padding, 0);
		}

		// Add Content Layout
		addView(contentLayout);

		// Divider
		View divider = new View(context);
		divider.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.divider));
		divider.setId(View.generateViewId());
		
		addView(divider);
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
			params.height = context.getResources().getDimensionPixelSize(DimenIds.divider_size);
			params.width = LayoutParams.MATCH_PARENT;
		}
		
		// Runs last because it reads and changes almost every child created above.
		updateState();
    }
	
	// Refreshes colors, texts and icons from the current chat state
	public final void updateState() {
		// Selection or highlight takes priority over every chat state. Otherwise, a seen chat gets
		// the locked or normal chat background when the options are shown or the chat is closed.
		// For example, with the options hidden and an open, seen chat, (false || false) is false,
		// so the white background is used.
		boolean selectedOrHighlighted = isSelected() || highlighted;
		int color;
		if (selectedOrHighlighted) {
			color = ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_button_background_selected);
		} else {
			if ((showOptionButtons || chat.isClosed()) && chat.isHasSeen()) {
				if (chat.isClosed() && chat.isMultiUserChat()) {
					color = ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_button_background_locked);
				} else {
					color = ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_button_background);
				}
			} else {
				color = ChatHelper.getColorCompat(context.getResources(), ColorIds.white_button_background);
			}
		}
		setBackgroundColor(color);
		// The avatar's default colour follows the row background so that the two match.
		avatar.setDefaultColor(color);

		int labelTextColor;
		if (chat.isClosed() && chat.isMultiUserChat()) {
			labelTextColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.label_description);
		} else {
			labelTextColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title);
		}
		titleView.setTextColor(labelTextColor);
		// The title is bold and the balloon visible only for an unseen chat that is not a closed
		// multi-user chat, is not selected and is not highlighted.
		if (!chat.isHasSeen() && (!chat.isClosed() || !chat.isMultiUserChat()) && !isSelected() && !highlighted) {
			titleView.setStyle(Typeface.BOLD);
			balloonIcon.setVisibility(VISIBLE);
		} else {
			titleView.setStyle(Typeface.NORMAL);
			balloonIcon.setVisibility(GONE);
		}
		
		titleView.setText(ChatHelper.getChatTitle(context, chat));

		if (chat.getType() == ChatType.PRIVATE) {
			descriptionView.setText(AppConfig2.getInstance().privateChatDescription);
		} else {
			descriptionView.setText(chat.getCompanyName());
		}

		// getLastMessage must not return null. A zero time means no message, so the time view
		// keeps whatever it showed before.
		Date lastMessage = chat.getLastMessage();
		if (lastMessage.getTime() != 0) {
			timeView.setTime(lastMessage, 1);
		}

		if (!chat.isBookmarked()) {
			starIcon.setImageResource(DrawableIds.icon_star_disabled);
		} else {
			starIcon.setImageResource(DrawableIds.icon_star_enabled);
		}
		
		if (!chat.isImportant()) {
			priorityIcon.setImageResource(DrawableIds.icon_prio_disabled);
		} else {
			priorityIcon.setImageResource(DrawableIds.icon_prio_enabled);
		}

		ChatFlag flag = chat.getFlag();
		// A flag value other than these three leaves the flag icon as it was.
		if (flag == ChatFlag.NONE) {
			flagIcon.setImageResource(DrawableIds.icon_flag_disabled);
		} else if (flag == ChatFlag.FLAGGED) {
			flagIcon.setImageResource(DrawableIds.icon_flag_enabled);
		} else if (flag == ChatFlag.DONE) {
			flagIcon.setImageResource(DrawableIds.icon_check_enabled);
		}
		
		if (chat.isClosed() && chat.isMultiUserChat()) {
			lockIcon.setVisibility(VISIBLE);
		} else {
			lockIcon.setVisibility(GONE);
		}

		// The icon shows only when notifications for this chat are muted and the options are
		// shown. Because it sits inside optionsLayout, it is hidden anyway when that holder is
		// gone.
		if (NotificationHelper.getInstance(context).isChatMuted(chat) && showOptionButtons) {
			muteIcon.setVisibility(VISIBLE);
		} else {
			muteIcon.setVisibility(GONE);
		}
	}
	
	public Avatar getAvatar() {
		return avatar;
	}

	public Chat getChat() {
		return chat;
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Listeners are removed only when the activity is finishing; any other detach leaves this
		// view subscribed, so it keeps getting events if attached again.
		if (this.context instanceof Activity) {
			final Activity activity = ((Activity) this.context);
			if (activity.isFinishing()) {
                EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
                EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
				if (chat != null && !chat.isMultiUserChat()) {
                    EventDispatcher.getInstance().removeListener(this, ComposingMessage.getType());
				}
			}
		}
    }
	
	@Override
	public void onEvent(final ThemeUpdateMessage message) {
		// post queues updateState on the view's message queue, so the view changes run on the UI
		// thread whichever thread delivers the event.
		post(new Runnable() {
			
			@Override
			public void run() {
				updateState();
			}
		});
	}
	
	@Override
	public final boolean performClick() {
		// The check is toggled before normal click handling runs, so listeners see the new state.
		if (toggleCheck != null) {
			toggleCheck.toggle();
		}
		return super.performClick();
	}
	
	public void setCheckable(boolean checkable) {
		// Repeated calls with the same value do nothing: a toggle is created only when none exists
		// and removed only when one does.
		if (checkable && toggleCheck == null) {
			
			int toggleSize = context.getResources().getDimensionPixelSize(DimenIds.user_thumbnail_toggle_size);
			
			toggleCheck = new ToggleCheck(context);
			toggleCheck.init(context);
			toggleCheck.setChecked(false);
			
			toggleCheck.setId(View.generateViewId());

			contentLayout.addView(toggleCheck);
			{	
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggleCheck.getLayoutParams();
				// The toggle is centred on the right. Calling addRule with LEFT_OF again replaces
				// the earlier LEFT_OF target, so the title and description now end at the toggle
				// instead.
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.width = toggleSize;
				params.height = toggleSize;
			}
			
			if (titleView != null && contentLayout != null && titleView.getParent() == contentLayout) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
				params.addRule(RelativeLayout.LEFT_OF, toggleCheck.getId());
			}
			if (descriptionView != null && contentLayout != null && descriptionView.getParent() == contentLayout) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descriptionView.getLayoutParams();
				params.addRule(RelativeLayout.LEFT_OF, toggleCheck.getId());
			}
		} else if (!checkable && toggleCheck != null) {
			contentLayout.removeView(toggleCheck);
			toggleCheck = null;
		}
	}
	
	public void setChecked(boolean checked) {
		if (toggleCheck != null) {
			toggleCheck.setChecked(checked);
		}
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		updateState();
	}
	
	@Override
	public void setOnClickListener(final OnClickListener listener) {
		// The toggle is wired only if it already exists, so setCheckable(true) must be called
		// before this method for a toggle tap to reach the listener.
		if (toggleCheck != null) {
			toggleCheck.setOnClickListener(new ClickHandler(11, this, listener));
		}
		super.setOnClickListener(listener);
	}
	
	public void setShowOptionButtons(boolean showOptionButtons) {
		// If nothing changed, the method returns early and skips the visibility changes and the
		// refresh.
		if (this.showOptionButtons == showOptionButtons) {
			return;
		}
		
		this.showOptionButtons = showOptionButtons;
		
		// The mute and balloon icons live inside optionsLayout, so they follow its visibility in
		// addition to their own.
		if (showOptionButtons) {
			starIcon.setVisibility(VISIBLE);
			flagIcon.setVisibility(VISIBLE);
			priorityIcon.setVisibility(VISIBLE);
			optionsLayout.setVisibility(VISIBLE);
		} else {
			starIcon.setVisibility(GONE);
			flagIcon.setVisibility(GONE);
			priorityIcon.setVisibility(GONE);
			optionsLayout.setVisibility(GONE);
		}
		
		updateState();
	}
	
	public void setToggleCallBack(ToggleCallback toggleCallback) {
		// This does nothing unless setCheckable(true) has already created the toggle.
		if (toggleCheck != null) {
			toggleCheck.setToggleCallback(toggleCallback);
		}
	}

	@Override
	public void onEvent(ChatStatusMessage message) {
		final Chat chat = message.getChat();
		if (chat == null) {
			return;
		}
		if (this.chat == null) {
			return;
		}
		// Events for other chats are dropped using equals. Only UPDATED events post a TaskRunnable
		// carrying the incoming chat.
		if (!chat.equals(this.chat)) {
			return;
		}
		if (message.getEventType() == ChatStatusMessage.EventType.UPDATED) {
			post(new TaskRunnable(16, this, chat));
		}
	}

	@Override
	public void onEvent(ComposingMessage message) {
		final Chat chat = message.getChat();
		final UserInfo user = message.getUserInfo();
		if (chat == null) {
			return;
		}
		if (user == null) {
			return;
		}
		if (this.chat == null) {
			return;
		}
		// This check compares chat ids, while the status handler uses equals.
		if (chat.getId() != this.chat.getId()) {
			return;
		}
		if (this.chat.isMultiUserChat()) {
			return;
		}
		if (this.chat.getJid() == null || user.getJid() == null) {
			return;
		}
		// Only a composing signal from the user whose jid equals this chat's jid goes on; events
		// with a missing jid on either side are dropped.
		if (!this.chat.getJid().equals(user.getJid())) {
			return;
		}

		final boolean composing = message.isComposing();

		// The composing flag is handed to a DispatchRunnable on the view's queue.
		post(new DispatchRunnable(this, composing, 10));
	}
}
