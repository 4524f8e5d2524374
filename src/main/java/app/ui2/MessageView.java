/*
 * Builds and keeps up to date one chat message row from a MessageData. The constructor chooses a
 * layout by sender and list position, then fills in the text, like count, send status, timestamp,
 * lifespan countdown, location map and attachment views, and registers for theme and message
 * status events. Later changes come through refresh, updateStatus, setLatestSearchString and the
 * two onEvent handlers, which post their work onto this view's queue. updateMessageText stores
 * messageText and prefixLength, and setLatestSearchString reads them back to highlight matches.
 * loadAttachments fills attachmentViews, which refresh compares against the data to decide between
 * a full rebuild and an in-place update.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.settings.DispatchRunnable;
import app.chat.util2.ChatHelper;
import app.clicks.ActionClickListener;
import app.clicks.ClickHandler;
import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.error.MissingModelException;
import types.MessageStatus;
import types.MessageType;
import types.SortOrder;
import app.picker.MapTouchListener;
import sorting.ChatComparator;
import app.store.DatabaseCache;
import helpers.StringUtils;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import com.rensator.android.library.R;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.AttachmentOverlay;
import com.rensator.messenger.components.AudioAttachment;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.BorderLayout;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ElapsingTimeView;
import com.rensator.messenger.components.MessageArrow;
import com.rensator.messenger.components.MessageLayout;
import com.rensator.messenger.components.ShadeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Receives ThemeUpdateMessage and MessageStatusMessage events from EventDispatcher, and its
 * registration follows window attach and detach.
 */
public final class MessageView extends RelativeLayout implements ThemeUpdateMessage.ThemeUpdateListener, MessageStatusMessage.MessageStatusListener {

	/**
	 * The Activity passed to the constructor, kept so that loadAttachments and refresh can reach
	 * resources and system services after construction.
	 */
	public final Context context;
	/**
	 * Decides three things: NORMAL and TOP rows get the avatar and arrow, NORMAL and BOTTOM rows
	 * get extra bottom padding, and only NORMAL and TOP rows can show the sender prefix.
	 */
	public final ListPosition style;
	/**
	 * Can be swapped for the cached copy in the constructor, and updateStatus writes its status in
	 * place.
	 */
	public MessageData messageData;

	public MessageLayout messageLayout;
	public Avatar avatar;
	public CustomTextView textView;
	/**
	 * Non-null only when neither coordinate is infinite; a non-null value adds a map thumbnail and
	 * counts like an attachment when updateMessageText decides whether to show text.
	 */
	public Location location;
	public LinearLayout attachmentLayout;
	/**
	 * Null until loadAttachments gets past its deleted and nothing-to-show checks, then replaced
	 * with a new list on each such call; refresh compares its size with the data.
	 */
	public ArrayList<AttachmentView> attachmentViews;
	public CustomTextView likeTextView;
	public ProgressCircle statusProgress;
	public ImageView statusImage;
	public ElapsingTimeView timestampView;
	public ElapsingTimeView lifespanView;

	/**
	 * Length of the sender prefix that was shown, passed to the search highlighter; for a user
	 * whose toString is "Ann" the prefix "Ann: " gives 5.
	 */
	public int prefixLength;
	/**
	 * The text last set by updateMessageText, used as the base for search highlighting; refresh
	 * sets it to null once the message is deleted, which stops later highlighting.
	 */
	public CharSequence messageText;
	/**
	 * The last search string applied, so that repeating the same non-null string does nothing.
	 */
	public String searchString;
	/**
	 * While false, loadAttachments skips attachments marked hidden.
	 */
	public boolean showHiddenAttachments;
	/**
	 * Created on first use and then reused, so removeCallbacks can cancel the one pending expiry
	 * before a new one is posted.
	 */
	public ExpiryNotifier lifespanRunnable;

	public MessageView(final Activity context, MessageData data, final ListPosition style) {
		super(context);
		this.context = context;
		this.messageData = data;
		// For the user's own messages that are not yet SENT_CONFIRMED, the cached copy is looked
		// up by id to pick up a newer status; if the cache has none, the passed data is kept.
		if(data.isOwner() && messageData.getStatus() != MessageStatus.SENT_CONFIRMED) {
			final MessageData refreshedData = DatabaseCache.getInstance().getMessageData(messageData.getId());
			if(refreshedData != null) {
				messageData = refreshedData;
			}
		}
		this.style = style;

		UserInfo user;
		final Account account;

		// If the user, chat or account cannot be resolved, construction stops here with nothing
		// inflated and no listeners added, so the view fields stay null and the update methods
		// return early on them.
		try {
			user = messageData.getUser();
			account = messageData.getChat().getAccount();
		} catch (MissingModelException exception) {
			return;
		}

		final boolean isOwner = messageData.isOwner();
		// Both colors are resolved once and shared by the arrow and the message layout.
		final int messageColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.white_button_background);
		final int dividerColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.divider);

		showHiddenAttachments = false;
		prefixLength = 0;

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Without an inflater construction also stops here, leaving the same null fields as above.
		if (inflater == null) return;
		// Rows at NORMAL or TOP use the avatar layout with an arrow coloured like the bubble;
		// other positions use the plain layout; left or right depends on whether the user sent the
		// message.
		if (style == ListPosition.NORMAL || style == ListPosition.TOP) {
			if (!isOwner) {
				inflater.inflate(LayoutResources.chat_message_avatar_left, this);
			} else {
				inflater.inflate(LayoutResources.chat_message_avatar_right, this);
			}
			avatar = (Avatar) findViewById(ResourceIds.chat_message_avatar);
			avatar.setShowStatus(true);
			avatar.setUser(user);

			final MessageArrow arrow = (MessageArrow) findViewById(ResourceIds.chat_message_arrow);
			arrow.setColor(messageColor);
			arrow.setOwner(isOwner);
		} else {
			if (!isOwner) {
				inflater.inflate(LayoutResources.chat_message_left, this);
			} else {
				inflater.inflate(LayoutResources.chat_message_right, this);
			}
		}

		messageLayout = (MessageLayout) findViewById(ResourceIds.chat_message_message_layout);
		messageLayout.setStyle(style);
		messageLayout.setMessageColor(messageColor);
		messageLayout.setDividerColor(dividerColor);
		// Extra bottom padding is applied for NORMAL and BOTTOM positions only.
		if (style == ListPosition.NORMAL || style == ListPosition.BOTTOM) {
			final Resources resources = context.getResources();
			final int paddingBottom = resources.getDimensionPixelSize(DimenIds.double_default_padding);
			messageLayout.setPadding(0, 0, 0, paddingBottom);
		}
		// The text, attachment, like, status and time views are inflated into messageLayout here,
		// so every findViewById below depends on this step.
		inflater.inflate(LayoutResources.chat_message_content, messageLayout);

		// Non-deleted messages whose client is "mail" get a warning banner in the warning layout,
		// with a click handler on its border layout and the warning colours for its fill and edge.
		if(messageData.getClient().equals("mail") && !messageData.isDeleted()) {
			final Resources resources = context.getResources();

			final int padding = resources.getDimensionPixelSize(DimenIds.quarter_default_padding);
			final int spacing = resources.getDimensionPixelSize(DimenIds.chat_message_inner_padding);

			final RelativeLayout warningLayout = (RelativeLayout) findViewById(ResourceIds.chat_message_warning_layout);
			warningLayout.setPadding(0, padding, 0, spacing);
			inflater.inflate(LayoutResources.mail_warning_layout, warningLayout);
			final BorderLayout borderLayout = (BorderLayout) findViewById(ResourceIds.mail_warning_border_layout);
			borderLayout.setOnClickListener(new AttachmentClickListener(this, 0));
			borderLayout.setOnLongClickListener(new NoOpLongClickListener());

			final int innerColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_message_mail_warning);
			final int edgeColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_message_mail_warning_edge);
			borderLayout.setInnerColor(innerColor);
			borderLayout.setBorderColor(edgeColor);
		}

		textView = (CustomTextView) findViewById(ResourceIds.chat_message_text);
		// LinkMovementMethod makes the spans that Linkify adds in updateMessageText respond to
		// taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		attachmentLayout = (LinearLayout) findViewById(ResourceIds.chat_message_attachment_layout);

		likeTextView = (CustomTextView) findViewById(ResourceIds.chat_message_like_text);
		// The like text is used only when the account has both like flags; otherwise it is
		// INVISIBLE and keeps its space. One like shows "1 " plus the singular string, three show
		// "3 " plus the plural, and zero likes or a deleted message leave it empty.
		if(account.getCanLike() && account.getFeatureLike()) {
			final long likes = messageData.getNumLikes();
			final StringBuilder likeStringBuilder = new StringBuilder();
			if(likes != 0L && !messageData.isDeleted()) {
				if(likes == 1) {
					likeStringBuilder.append(likes).append(" ").append(context.getResources().getString(R.string.chat_message_like_count_singular));
				} else {
					likeStringBuilder.append(likes).append(" ").append(context.getResources().getString(R.string.chat_message_like_count_plural));
				}
			}
			likeTextView.setText(likeStringBuilder.toString());
			likeTextView.setOnClickListener(new AttachmentClickListener(this, 1));
			likeTextView.setOnLongClickListener(new NoOpLongClickListener());
		} else {
			likeTextView.setVisibility(View.INVISIBLE);
		}

		statusProgress = (ProgressCircle) findViewById(ResourceIds.chat_message_status_progress);
		// The indeterminate spinner is what updateStatusIcon shows while a message is queueing or
		// queued.
		statusProgress.setIndeterminate(true);
		statusProgress.setDrawOffColor(false);

		statusImage = (ImageView) findViewById(ResourceIds.chat_message_status_image);
		// The status image only takes clicks on the user's own messages, since updateStatusIcon
		// hides it for the others.
		if(isOwner) {
			statusImage.setOnClickListener(new AttachmentClickListener(this, 2));
			statusImage.setOnLongClickListener(new NoOpLongClickListener());
		}

		timestampView = (ElapsingTimeView) findViewById(ResourceIds.chat_message_timestamp);
		timestampView.setTime(messageData.getCreated(), 1);
		timestampView.setOnClickListener(new AttachmentClickListener(this, 3));
		timestampView.setOnLongClickListener(new NoOpLongClickListener());

		lifespanView = (ElapsingTimeView) findViewById(ResourceIds.chat_message_lifespan);
		// If the lifespan has already passed, an EXPIRED event is dispatched at once; otherwise
		// the expiry notifier runs after the remaining milliseconds. For example, an expiry 90000
		// ms from now posts it 90000 ms ahead, after any earlier pending run is removed.
		if(data.hasLifespan()) {
			final Date expires = messageData.getLifespan();
			lifespanView.setTime(expires, 2);
			lifespanView.setSuffix(" \u2022 ");
			lifespanView.setStyle(2);
			lifespanView.setOnClickListener(new AttachmentClickListener(this, 4));
			lifespanView.setOnLongClickListener(new NoOpLongClickListener());
			final long timeRemaining = expires.getTime() - System.currentTimeMillis();
			if(timeRemaining <= 0) {
				EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.EXPIRED));
			} else {
				final Runnable expiryNotifier = getLifespanRunnable();
				removeCallbacks(expiryNotifier);
				postDelayed(expiryNotifier, timeRemaining);
			}
		} else {
			lifespanView.setVisibility(View.INVISIBLE);
		}

		final double latitude = messageData.getLatitude();
		final double longitude = messageData.getLongitude();
		// A location is built unless either coordinate is infinite.
		if(!Double.isInfinite(latitude) && !Double.isInfinite(longitude)) {
			location = new Location("LatLong");
			location.setLatitude(latitude);
			location.setLongitude(longitude);
		}
		
		// updateMessageText reads location, so it must run after the block above.
		updateMessageText();
		updateStatusIcon();

		// Attachment views are built only for attachment messages or messages that carry a
		// location.
		if (messageData.getType() == MessageType.ATTACHMENT || location != null) {
			loadAttachments();
		}

		// These registrations are removed in onDetachedFromWindow and added back in
		// onAttachedToWindow.
		EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
		EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
	}

	/**
	 * The status only moves forward by enum order: a null new status is ignored, a null old one is
	 * always replaced, and otherwise the new one must have a higher ordinal. Old ordinal 2 with
	 * new ordinal 1 or 2 changes nothing, while new ordinal 3 is stored and the icon is redrawn.
	 */
	public static void updateStatus(final MessageView view, final MessageStatus status) {
		if(status == null) return;
		final MessageStatus oldStatus = view.messageData.getStatus();
		if(oldStatus == null || (oldStatus != status && oldStatus.ordinal() <= status.ordinal())) {
			view.messageData.setStatus(status);
			view.updateStatusIcon();
		}
	}

	/**
	 * Returns the single ExpiryNotifier for this view and creates it on first call.
	 */
	private Runnable getLifespanRunnable() {
		if(lifespanRunnable == null) {
			lifespanRunnable = new ExpiryNotifier(this);
		}
		return lifespanRunnable;
	}

	/**
	 * Rebuilds the attachment area from scratch on every call. A deleted message, or one with
	 * neither location nor attachments, ends with an empty layout and no padding.
	 */
	public final void loadAttachments() {
		if (messageData == null) return;

		final LinearLayout attachmentLayout = this.attachmentLayout;
		attachmentLayout.removeAllViews();

		if (messageData.isDeleted()) {
			attachmentLayout.setPadding(0, 0, 0, 0);
			return;
		}

		attachmentViews = new ArrayList<>();
		final List<Attachment> attachments = messageData.getAttachments();
		final Location location = this.location;

		if (location == null && attachments.isEmpty()) {
			attachmentLayout.setPadding(0, 0, 0, 0);
			return;
		}

		final Context context = this.context;

		final Resources resources = context.getResources();
		final int paddingBottom = resources.getDimensionPixelSize(DimenIds.chat_message_inner_padding);

		final String messageText = messageData.getMessage();
		// Without message text the area gets top padding instead of a divider; with text, a
		// full-width divider of divider_size height comes first to separate the attachments from
		// the text.
		if (messageText.isEmpty()) {
			final int paddingTop = resources.getDimensionPixelSize(DimenIds.quarter_default_padding);
			attachmentLayout.setPadding(0, paddingTop, 0, paddingBottom);
		} else {
			attachmentLayout.setPadding(0, 0, 0, paddingBottom);

			final View divider = new View(context);
			divider.setBackgroundColor(ChatHelper.getColorCompat(resources, ColorIds.divider));
			divider.setId(View.generateViewId());
			attachmentLayout.addView(divider);
			final LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
			dividerParams.height = resources.getDimensionPixelSize(DimenIds.divider_size);
			dividerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		}

		if(location != null) {
			// Below the text, a spacer as tall as the bottom padding separates the divider from
			// the map.
			if(!messageText.isEmpty()) {
				final View spacer = new View(context);
				spacer.setId(View.generateViewId());
				attachmentLayout.addView(spacer);
				final LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
				dividerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				dividerParams.height = paddingBottom;
			}

			final LocationThumbnailView thumbnailView = new LocationThumbnailView(context);
			// Set up the map thumbnail once
			if (thumbnailView.mapView == null) {
				thumbnailView.context = context;
				final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (inflater != null) {
					inflater.inflate(LayoutResources.location_thumbnail_view, thumbnailView);
					((CustomTextView) thumbnailView.findViewById(ResourceIds.location_thumbnail_unavailable_text)).setLight(true);
					thumbnailView.mapView = (WebView) thumbnailView.findViewById(ResourceIds.location_thumbnail_map);
					final WebSettings settings = thumbnailView.mapView.getSettings();
					if (settings != null) {
						settings.setJavaScriptEnabled(true);
					}
					thumbnailView.mapView.setWebViewClient(new LocationThumbnailWebViewClient(thumbnailView));
					thumbnailView.mapView.setOnTouchListener(new MapTouchListener(3, thumbnailView));
					thumbnailView.viewWidth = thumbnailView.getWidth();
					thumbnailView.viewHeight = thumbnailView.getHeight();
					thumbnailView.setOnClickListener(new ActionClickListener(20, thumbnailView));
				}
			}
			// The map thumbnail fills the width at the media attachment height.
			thumbnailView.setLocation(location);
			thumbnailView.setId(View.generateViewId());
			attachmentLayout.addView(thumbnailView);
			final LinearLayout.LayoutParams attachmentParams = (LinearLayout.LayoutParams) thumbnailView.getLayoutParams();
			attachmentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			attachmentParams.height = resources.getDimensionPixelSize(DimenIds.chat_message_media_attachment_height);
		}

		if (!attachments.isEmpty()) {
			// Sort in ascending order
			Collections.sort(attachments, new ChatComparator(SortOrder.DATE_ASCENDING, ChatComparator.KIND_ATTACHMENT));

			for (final Attachment attachment : attachments) {
				// Skipped hidden attachments add no spacer and no view.
				if(attachment.isHidden() && !showHiddenAttachments) continue;
				// A spacer goes before every attachment except one that would be the first child
				// under no text. With empty text, the first shown attachment gets none, because
				// the child count is 0, and the second gets one, because the count is already 1.
				if(attachmentLayout.getChildCount() > 0 || !messageText.isEmpty()) {
					final View spacer = new View(context);
					spacer.setId(View.generateViewId());
					attachmentLayout.addView(spacer);
					final LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
					spacerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
					spacerParams.height = paddingBottom;
				}
				// 1 = image, 2 = video, 3 = audio, anything else is a file
				final int mimeCategory = ChatHelper.getMimeCategory(attachment.getMime());
				final AttachmentView attachmentView;
				// Image attachments get a thumbnail that is cropped once loaded and fitted inside
				// while showing the fallback, plus the overlay.
				if(mimeCategory == 1) {
					attachmentView = new AttachmentView2(context);
					final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if (inflater != null) {
						inflater.inflate(LayoutResources.attachment_image_view, attachmentView);
						attachmentView.thumbnail = (WebImageView) attachmentView.findViewById(ResourceIds.attachment_view_image);
						attachmentView.thumbnail.setLoadedScale(ImageView.ScaleType.CENTER_CROP);
						attachmentView.thumbnail.setFallbackScale(ImageView.ScaleType.CENTER_INSIDE);
						attachmentView.overlay = (AttachmentOverlay) attachmentView.findViewById(ResourceIds.attachment_view_overlay);
					}
				} else if(mimeCategory == 2) {
					// Video attachments add the duration text, the play icon and a shade view in
					// the video shade colour to the same thumbnail setup.
					final ShadedTextField videoView = new ShadedTextField(context);
					attachmentView = videoView;
					final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if (inflater != null) {
						inflater.inflate(LayoutResources.attachment_video_view, attachmentView);
						attachmentView.thumbnail = (WebImageView) attachmentView.findViewById(ResourceIds.attachment_view_image);
						attachmentView.thumbnail.setLoadedScale(ImageView.ScaleType.CENTER_CROP);
						attachmentView.thumbnail.setFallbackScale(ImageView.ScaleType.CENTER_INSIDE);
						attachmentView.previewText = (CustomTextView) attachmentView.findViewById(ResourceIds.attachment_view_duration);
						attachmentView.icon = (ImageView) attachmentView.findViewById(ResourceIds.attachment_view_play_image);
						attachmentView.overlay = (AttachmentOverlay) attachmentView.findViewById(ResourceIds.attachment_view_overlay);
						videoView.shadeView = (ShadeView) attachmentView.findViewById(ResourceIds.attachment_view_video_shade);
						videoView.shadeView.setColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.video_thumbnail_shade));
					}
				} else if(mimeCategory == 3) {
					// Audio attachments build their own children through initView, with no layout
					// inflated here.
					final AudioAttachment audioAttachment = new AudioAttachment(context);
					attachmentView = audioAttachment;
					audioAttachment.initView(context);
				} else {
					// All other types use the file layout with name, type and size texts; the name
					// text gets style 1.
					attachmentView = new AttachmentView2(context);
					final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if (inflater != null) {
						inflater.inflate(LayoutResources.attachment_message_view, attachmentView);
						attachmentView.thumbnail = (WebImageView) attachmentView.findViewById(ResourceIds.attachment_view_image);
						attachmentView.nameText = (CustomTextView) attachmentView.findViewById(ResourceIds.attachment_view_name);
						attachmentView.nameText.setStyle(1);
						attachmentView.detailText = (CustomTextView) attachmentView.findViewById(ResourceIds.attachment_view_type);
						attachmentView.sizeText = (CustomTextView) attachmentView.findViewById(ResourceIds.attachment_view_size);
						attachmentView.overlay = (AttachmentOverlay) attachmentView.findViewById(ResourceIds.attachment_view_overlay);
					}
				}
				// Each view is bound to its attachment, given a click handler and a fresh id, and
				// recorded in attachmentViews for refresh.
				attachmentView.setAttachment(attachment);
				attachmentView.setOnClickListener(new ClickHandler(12, this, attachmentView));
				attachmentView.setId(View.generateViewId());
				attachmentViews.add(attachmentView);

				// The constructor only accepts an Activity, so views it builds always register
				// their attachments for the context menu.
				if (context instanceof Activity) {
					((Activity) context).registerForContextMenu(attachmentView);
				}
				attachmentLayout.addView(attachmentView);
				final LinearLayout.LayoutParams attachmentParams = (LinearLayout.LayoutParams) attachmentView.getLayoutParams();
				attachmentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				// Image and video views use the media height; audio and file views use the shorter
				// attachment height.
				if(mimeCategory == 1 || mimeCategory == 2) {
					attachmentParams.height = resources.getDimensionPixelSize(DimenIds.chat_message_media_attachment_height);
				} else {
					attachmentParams.height = resources.getDimensionPixelSize(DimenIds.chat_message_attachment_height);
				}
			}
		}

		// With text present the divider is always a child, so this only removes padding when the
		// text is empty and every attachment was skipped as hidden.
		if(attachmentLayout.getChildCount() == 0) {
			attachmentLayout.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Non-owner messages hide both status views. Queueing or queued messages show the spinner.
	 * Otherwise the icon appears only if the current account has the message status feature: a
	 * double check for SENT_CONFIRMED, a single check for SENT, and a red background with no
	 * bitmap for any other status.
	 */
	public final void updateStatusIcon() {
		if(statusImage == null || statusProgress == null) return;
		if(!messageData.isOwner()) {
			statusProgress.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
			return;
		}
		final MessageStatus status = messageData.getStatus();
		if(status == MessageStatus.QUEUEING || status == MessageStatus.QUEUED) {
			statusImage.setVisibility(View.INVISIBLE);
			statusProgress.setVisibility(View.VISIBLE);
		} else {
			final Account account = ChatCallState.getState(context).account;
			// A missing account is treated the same as the feature being off.
			if(account == null ? true : !account.getFeatureMessageStatus()) {
				statusProgress.setVisibility(View.GONE);
				statusImage.setVisibility(View.GONE);
				return;
			}
			statusProgress.setVisibility(View.INVISIBLE);
			statusImage.setVisibility(View.VISIBLE);
			if (status == MessageStatus.SENT_CONFIRMED) {
				statusImage.setImageResource(DrawableIds.icon_checks_green);
			} else if (status == MessageStatus.SENT) {
				statusImage.setImageResource(DrawableIds.icon_check_green);
			} else {
				statusImage.setImageBitmap(null);
				statusImage.setBackgroundColor(Color.RED);
			}
		}
	}

	public final void updateMessageText() {
		if (messageData == null || textView == null) return;

		final CustomTextView textView = this.textView;
		final String messageText;
		final boolean showSender;
		final UserInfo user;

		try {
			user = messageData.getUser();

			final Chat chat = messageData.getChat();
			messageText = messageData.getMessage();

			// The sender prefix is shown only for other users' messages in multi-user chats, and
			// only on NORMAL or TOP rows.
			showSender = chat.isMultiUserChat() && !messageData.isOwner()
					&& (style == ListPosition.NORMAL || style == ListPosition.TOP);
		} catch (MissingModelException exception) {
			return;
		}

		// Text is hidden only when it is empty, the message is not deleted, no sender is shown,
		// and the row is an attachment or location message. An empty-text attachment in a
		// one-to-one chat is an example.
		final boolean showText = !messageText.isEmpty()
				|| messageData.isDeleted()
				|| showSender
				|| !(messageData.getType() == MessageType.ATTACHMENT || location != null);
		if (!showText) {
			textView.setVisibility(View.GONE);
			return;
		}
		textView.setVisibility(View.VISIBLE);

		// The built text is kept in the field so that search highlighting can start from it later.
		this.messageText = ChatHelper.getMessageText(context, messageData, showSender, false);
		textView.setText(this.messageText);

		if (showSender) {
			// When no sender is shown, prefixLength keeps its earlier value, which is 0 after
			// construction.
			prefixLength = (user.toString() + ": ").length();
		}

		try {
			// Links are added after setText, because setting new text drops earlier spans.
			Linkify.addLinks(textView, Linkify.ALL);
		} catch (Exception exception) {
			// Links are optional; the plain text stays
		}
	}

	/**
	 * Marks the message as seen and saves it on the first draw after it is unseen; later draws
	 * find the flag set and skip the save.
	 */
	@Override
	public final void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);

		if (messageData != null && !messageData.isHasSeen()) {
			messageData.setHasSeen(true);
			DatabaseCache.getInstance().saveMessageData(messageData);
		}
	}

	/**
	 * Brings an already built row up to date without inflating it again: status icon, like text
	 * with the same rules as the constructor, timestamp, lifespan and attachments.
	 */
	public final void refresh() {
		updateStatusIcon();
		final TextView likeTextView = this.likeTextView;
		if(likeTextView != null){
			final long likes = messageData.getNumLikes();
			if (likes != 0L && !messageData.isDeleted()) {
				final Context context = this.context;
				if(likes == 1) {
					likeTextView.setText(likes + " " + context.getResources().getString(R.string.chat_message_like_count_singular));
				} else {
					likeTextView.setText(likes + " " + context.getResources().getString(R.string.chat_message_like_count_plural));
				}
			} else {
				likeTextView.setText("");
			}
		}
		final ElapsingTimeView timestampView = this.timestampView;
		if(timestampView != null) {
			timestampView.setTime(messageData.getCreated(), 1);
		}
		final ElapsingTimeView lifespanView = this.lifespanView;
		if(lifespanView != null) {
			if(messageData.hasLifespan()) {
				final Date expires = messageData.getLifespan();
				lifespanView.setVisibility(View.VISIBLE);
				final long timeRemaining = expires.getTime() - System.currentTimeMillis();
				// An expired lifespan dispatches EXPIRED and leaves the countdown text as it was;
				// a future one updates the time and reschedules the single notifier.
				if(timeRemaining <= 0) {
					EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.EXPIRED));
				} else {
					lifespanView.setTime(expires, 2);
					final Runnable expiryNotifier = getLifespanRunnable();
					removeCallbacks(expiryNotifier);
					postDelayed(expiryNotifier, timeRemaining);
				}
			} else {
				lifespanView.setVisibility(View.INVISIBLE);
			}
		}
		final ArrayList<AttachmentView> views = attachmentViews;
		if(!messageData.isDeleted() && views != null) {
			final List<Attachment> attachments = messageData.getAttachments();
			boolean hasHidden = false;
			for(final Attachment attachment : attachments) {
				if(attachment.isHidden()) {
					hasHidden = true;
					break;
				}
			}
			// An attachment without an id has not been uploaded yet
			boolean requiresUpdate = false;
			for(final AttachmentView attachmentView : views) {
				final Attachment attachment = attachmentView.getAttachment();
				if(attachment == null) continue;
				else if(attachment.getAttachmentId() != null && !attachment.getAttachmentId().isEmpty()) continue;
				requiresUpdate = true;
				break;
			}
			// Hidden attachments are not given views, so any hidden one forces a rebuild, as does
			// a count mismatch with a non-empty list or a view whose attachment has no id. Two
			// views against three attachments rebuild; otherwise each view only refreshes itself.
			if((views.size() != attachments.size() && !attachments.isEmpty()) || hasHidden || requiresUpdate) {
				loadAttachments();
			} else {
				for(final AttachmentView view : views) {
					view.updateViews();
				}
			}
		} else if(messageData.isDeleted()) {
			// Clearing messageText makes setLatestSearchString skip highlighting for a deleted
			// message.
			messageText = null;
			attachmentLayout.removeAllViews();
		}
	}

	public MessageData getMessageData() {
		return messageData;
	}

	public ListPosition getStyle() {
		return style;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fully built view that is attached again is registered again, once.
		if(messageLayout != null) {
			// Removing before adding covers the first attach, when the constructor's registration
			// is still in place; views whose construction stopped early have no messageLayout and
			// never register.
			EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
			EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
			EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
			EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Listeners are dropped whenever the view is detached, such as a recycled list row.
		// They are registered again if the view is attached again.
		EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
		EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
	}

	@Override
	public void onEvent(final ThemeUpdateMessage message) {
		// The theme change is handled by a task posted to this view's queue, so the view work runs
		// on the UI thread rather than on the dispatching thread.
		post(new DispatchRunnable(13, this));
	}

	public void setLatestSearchString(String searchString) {
		// A repeated non-null string returns early. The string is stored even when no text can be
		// highlighted, so a later call with it also returns early.
		if(this.searchString != null && this.searchString.equals(searchString)) return;
		this.searchString = searchString;
		if(textView != null && messageText != null && !messageData.isDeleted()) {
			if(searchString != null && !searchString.isEmpty()) {
				// Highlights matches in the stored text, passing prefixLength and
				// Integer.MAX_VALUE along with it; a null or empty search puts the plain text
				// back.
				final CharSequence spannable = ChatHelper.highlightSearchTerms(context, messageText, searchString, prefixLength, Integer.MAX_VALUE);
				textView.setText(spannable);
			} else {
				textView.setText(messageText);
			}
			// Ensure to restore links
			try {
				Linkify.addLinks(textView, Linkify.ALL);
			} catch (Exception exception) {
				// Links are optional; the plain text stays
			}
		}
	}

	/**
	 * Only NORMAL and TOP rows have an avatar, so on other rows the listener is not set.
	 */
	public void setOnAvatarClickListener(final OnClickListener listener) {
		if(avatar != null) {
			avatar.setOnClickListener(listener);
		}
	}

	public void setOnMessageClickListener(final OnClickListener listener) {
		// The same listener is set on the row, the bubble layout and the text view, so a tap on
		// the bubble or its text reaches it.
		setOnClickListener(listener);
		if(messageLayout != null) {
			messageLayout.setOnClickListener(listener);
		}
		if(textView != null) {
			textView.setOnClickListener(listener);
		}
	}

	@Override
	public final String toString() {
		final MessageData messageData = this.messageData;
		// Gives "C: " followed by the message text, or just "C: " when there is no data.
		return StringUtils.concat("C", ": ", messageData != null ? messageData.getMessage() : "");
	}

	@Override
	public void onEvent(final MessageStatusMessage message) {
		// Events for other messages are ignored through equals. UPDATED and STATUS_UPDATED each
		// post a MessageRefreshTask carrying the event's data; other event types, EXPIRED among
		// them, do nothing here.
		final MessageData messageData = message.getMessageData();
		if(messageData == null) return;
		else if(!messageData.equals(this.messageData)) return;
		final MessageStatusMessage.EventType eventType = message.getEventType();
		if(eventType == MessageStatusMessage.EventType.UPDATED) {
			post(new MessageRefreshTask(this, messageData, 0));
		} else if(eventType == MessageStatusMessage.EventType.STATUS_UPDATED) {
			post(new MessageRefreshTask(this, messageData, 1));
		}
	}
}
