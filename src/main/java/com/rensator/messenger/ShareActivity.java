/*
 * Takes content handed over by another app's share or text-selection intent and lets the user pick
 * a chat to receive it. onCreate reads the intent into sharedText, sharedStream or sharedStreams,
 * restores sort and scroll state from the extras, and builds the views: account header, search
 * box, sort spinner, alphabet chooser and chat list. It then registers with EventDispatcher, and
 * onDestroy removes the same registrations. Results from the account picker (36) and the user
 * picker (10) arrive through onActivityResult. Dispatcher events reach the UI through
 * ChatUpdateRunnable and ShareStateRunnable carrying numeric codes. Most callbacks check
 * chatAdapter and the views for null, because they can run before onCreate has built them.
 */
package com.rensator.messenger;

import app.clicks.ActionSheet;

import config.SessionCallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.AlphabetChooser;
import com.rensator.messenger.components.ColorTransitionView;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomSpinner;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ListPlaceholder;

import callbacks.LetterCallback;

import listeners.ItemClickListener;
import listeners.ItemSelectedListener;

import app.error.MissingModelException;

import config.ThemeColor;

import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

import types.PermissionRequestType;
import types.SortOrder;

import app.permissions.PermissionRequester;

import app.store.DatabaseCache;

import app.chat.util2.ChatHelper;

import app.chat.settings.ChatListAdapter;
import app.chat.settings.TypefaceArrayAdapter;

import app.ui.ArrayRes;
import app.ui.BaseActivity;
import ui.ChatUpdateRunnable;
import app.ui.ColorIds;
import app.ui.IntegerResources;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import ui.ShareClickListener;
import ui.ShareStateRunnable;
import app.ui.StringResources;
import ui.ThemeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search field reports to this class as a TextWatcher, and the alphabet chooser reports to it
 * through LetterCallback; onCreate subscribes it to four dispatcher message types.
 */
public class ShareActivity extends BaseActivity implements TextWatcher, LetterCallback,
		ChatStatusMessage.ChatStatusListener, ConnectionMessage.ConnectionListener,
		PermissionMessage.PermissionListener, AccountStatusMessage.AccountListener {
	
	/**
	 * onCreate fills at most one of these three per share: sharedText for plain text or
	 * process-text, sharedStream for a vCard, sharedStreams for any other type.
	 */
	public Uri sharedStream;
	public String sharedText;
	/**
	 * A raw list of Uri items; for SEND_MULTIPLE it is the intent's list, or an empty list when
	 * the intent carries none.
	 */
	public ArrayList sharedStreams;
	public ThemeListener themeListener;
	
	/**
	 * searchText is the lower-cased query. sortOrder falls back to DATE_DESCENDING, and accountId
	 * is -1 when the extras lack one.
	 */
	public String searchText;
	public SortOrder sortOrder;
	public long accountId;
	
	/**
	 * The header shows the current account's name and label; result 36 rewrites both texts.
	 */
	public RelativeLayout companyLayout;
	public CustomTextView companyName;
	public CustomTextView companyDetail;
	
	public AlphabetChooser alphabetChooser;
	public CustomListView chatList;
	public ListPlaceholder listPlaceholder;
	public ChatListAdapter chatAdapter;
	/**
	 * Read from the extras in onCreate with defaults -1 and 0; onSaveInstanceState writes them as
	 * the first visible row and that row's top pixel.
	 */
	public int listPosition;
	public int listOffset;
	
	/**
	 * dismissLoadingDialog closes this dialog and sets it to null; onDestroy calls it.
	 */
	public ActionSheet loadingDialog;
	
	/**
	 * Assigned in onCreate; afterTextChanged and result 10 call canStartGroupCall on it, so those
	 * paths depend on onCreate having run.
	 */
	public ChatCallState callState;
	/** The chat a direct-share target names, or null. */
	public Chat targetChat;
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }

	@Override
	public final void afterTextChanged(final Editable s) {
		// Text changes that arrive before onCreate has built the adapter are dropped.
		if(this.chatAdapter == null) {
			return;
		}

		// Lower-casing uses a fixed locale, so the result does not depend on the device's default
		// locale.
		this.searchText = s.toString().toLowerCase(Locale.FRENCH);
		this.chatAdapter.setSearchText(this.searchText);
		
		// If the filter leaves no rows, the placeholder replaces the list; otherwise the list
		// comes back and the alphabet chooser's visibility is worked out again.
		if(this.chatAdapter.rows.size() == 0) {
			this.updatePlaceholder(this.callState.canStartGroupCall());
		} else {
			if(this.listPlaceholder != null) {
				this.listPlaceholder.setVisibility(View.GONE);	
			}
			if(this.chatList != null) {
				this.chatList.setVisibility(View.VISIBLE);
			}
			this.updateAlphabetChooser();
		}
	}

	@Override
	public final void onLetterSelected(final char character) {
		if(this.chatAdapter == null) {
			return;
		}

		// getSectionPosition gives -1 when no section starts with the letter, and then the list
		// does not scroll.
		final int position = this.chatAdapter.getSectionPosition(character);
		
		if(position != -1 && this.chatList != null) {
			// An offset of 0 puts the section's first row at the top edge.
			this.chatList.scrollToPositionWithOffset(position, 0);
		}
    }
	
	public final void updateAlphabetChooser() {
		if(this.chatAdapter == null) {
			return;
		}

		// The chooser is shown only for the two name sorts, and only while the adapter is not
		// checkable. For NAME_DESCENDING it is visible and reversed; for either date sort it is
		// hidden.
		if(!this.chatAdapter.checkable &&
				(this.sortOrder == SortOrder.NAME_ASCENDING || this.sortOrder == SortOrder.NAME_DESCENDING)) {
			this.alphabetChooser.setVisibility(View.VISIBLE);
			this.alphabetChooser.setReversed(this.sortOrder == SortOrder.NAME_DESCENDING);
			
		} else {
			this.alphabetChooser.setVisibility(View.GONE);
		}
	}

	@Override
	public final int getLayoutId() {
		return android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Results other than RESULT_OK, such as a cancelled picker, change nothing.
		super.onActivityResult(requestCode, resultCode, intent);

		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		
		// The account picker returns an id under key_account_id. A missing id reads as -1, and an
		// id DatabaseCache does not know is ignored.
		if(requestCode == 36) {
			if(intent == null) {
				return;
			}
			
			final Bundle extras = intent.getExtras();
			
			if(extras == null) {
				return;
			}
			
			final long picked_account_id = extras.getLong(this.getResources().getString(
					StringResources.key_account_id), -1);
			
			if(picked_account_id == -1) {
				return;
			}
			
			final Account account = DatabaseCache.getInstance().getAccount(picked_account_id);
			
			if(account == null) {
				return;
			}

			// The header texts are set, the account's chats replace the list, accountId is stored,
			// and then that account's theme is applied.
			this.companyName.setText(ChatHelper.getAccountName(account));
			this.companyDetail.setText(ChatHelper.getAccountLabel(account));
			
			this.loadAccountChats(account);
			this.accountId = account.getId();
			
			this.applyAccountTheme(account);
			
		} else if(requestCode == 10) {
			if(intent == null) {
				return;
			}

			final Bundle extras = intent.getExtras();
			if(extras == null) {
				return;
			}

			final long[] userInfoIds = extras.getLongArray(this.getResources().getString(
					StringResources.key_selected_users));
			
			if(userInfoIds == null) {
				return;
			}
			
			final List<UserInfo> userInfos = DatabaseCache.getInstance().getUserInfos(userInfoIds);
			final List<Chat> chats = new ArrayList<Chat>();
			
			for(final UserInfo userInfo : userInfos) {
				Chat found_chat = null;
				try {
					found_chat = this.controller.findChat(userInfo.getAccount(), userInfo.getJid());

				} catch (MissingModelException e) { }

				if(found_chat != null) {
					chats.add(found_chat);
				}
			}
			
			if(this.chatAdapter == null) {
				return;
			}

			// This emptiness test runs before addChats. The placeholder therefore shows only when
			// no chats were found and the list was already empty.
			if(chats.size() == 0 && this.chatAdapter.rows.size() == 0) {
				this.updatePlaceholder(this.callState.canStartGroupCall());
			} else {
				if(this.listPlaceholder != null) {
					this.listPlaceholder.setVisibility(View.GONE);	
				}
				if(this.chatList != null) {
					this.chatList.setVisibility(View.VISIBLE);
				}
				this.updateAlphabetChooser();
			}
			this.chatAdapter.addChats(chats);
		}
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stops here if super.onCreate left the activity finishing.
		if(this.isFinishing()) {
			return;
		}

		final Intent intent = this.getIntent();
		
		if(intent == null) { 
			finish();
			return;
		}
		
		// These extras supply the account id, the sort index, the scroll position and the
		// direct-share chat id read further down.
		final Bundle extras = this.getExtrasBundle();
		
		this.callState = ChatCallState.getInstance(this);

		final String action = intent.getAction();
		final String type = intent.getType(); 
		intent.getIntExtra(this.getResources().getString(StringResources.key_request_type), -1);
		
		// Chosen by action and MIME type. SEND with text/plain reads text, SEND with a vCard keeps
		// a single stream, and SEND with any other type wraps its one Uri in a list. SEND_MULTIPLE
		// takes the list, and PROCESS_TEXT is accepted on API 23 and later. Every other intent
		// gets the invalid_share toast and finishes.
		if(Intent.ACTION_SEND.equals(action) && type != null) {
			if(type.equals("text/plain")) {
				this.readSharedText(intent);
				
			// vcard
			} else if(type.equals("text/x-vcard") || type.equals("text/vcard")) {
				final Bundle sent_extras = intent.getExtras();
				this.sharedStream = sent_extras == null ? null : (Uri) sent_extras.get(Intent.EXTRA_STREAM);
				
			} else {
				// file
				this.sharedStreams = new ArrayList();
				
				final Uri sharedFileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if(sharedFileUri != null) {
					this.sharedStreams.add(sharedFileUri);
				}
			}
			
		} else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			this.sharedStreams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(this.sharedStreams == null) {
				this.sharedStreams = new ArrayList();
			}
			
		} else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Intent.ACTION_PROCESS_TEXT.equals(action)) {
				this.readSharedText(intent);
				
			} else {
				ChatHelper.showToastWithOptions(this, R.string.invalid_share, false, true);
				finish();
				return;
			}
		}

		// A file share whose stream list is empty, with no text or vCard, ends with the same
		// invalid_share toast.
		if(this.sharedText == null && this.sharedStream == null) {
			if(this.sharedStreams != null) {
				if(this.sharedStreams.isEmpty()) {
					ChatHelper.showToastWithOptions(this, R.string.invalid_share, false, true);
					finish();
					return;
				}
				
				for(final Object object : this.sharedStreams) {
				}
			}
		}
		
		this.accountId = extras.getLong(this.getResources().getString(
				StringResources.key_account_id), -1);
		
		// The index is the ordinal that onSaveInstanceState stores. An index past the enum's end
		// throws, the exception is swallowed and sortOrder stays null, so the default below
		// applies; -1 skips the lookup altogether.
		final int sort_index = extras.getInt(this.getResources().getString(
				StringResources.key_selected_sort), -1);
		
		if(sort_index != -1) {
			try {
				this.sortOrder = SortOrder.values()[sort_index];
			} catch (IndexOutOfBoundsException e) { }
		}
		
		if(this.sortOrder == null) {
			this.sortOrder = SortOrder.DATE_DESCENDING;
		}

		this.listPosition = extras.getInt(
				this.getResources().getString(StringResources.key_list_position), -1);
		this.listOffset = extras.getInt(
				this.getResources().getString(StringResources.key_list_offset), 0);
		
		this.setContentView(LayoutResources.activity_share);
		
		// The integer resource is scaled to an alpha fraction; for example 204 / 255 gives 0.8,
		// which is applied to both header texts.
		final float actionBarAlpha = (float) this.getResources().getInteger(IntegerResources.action_bar_alpha) / (float) 255;
		
		final ColorTransitionView action_bar_transition_view = (ColorTransitionView) this.findViewById(
				ResourceIds.share_action_bar_transition_view);
		action_bar_transition_view.setThemeColorKey(ThemeColor.MAIN);
		
		final ColorTransitionView company_layout_transition_view = (ColorTransitionView) this.findViewById(
				ResourceIds.share_company_transition_view);
		company_layout_transition_view.setThemeColorKey(ThemeColor.TOP);
		
		this.companyLayout = (RelativeLayout) this.findViewById(ResourceIds.share_company_layout);
		android.support.v4.media.session.ThemeColors.setColorBackground(this.companyLayout, ThemeColor.TOP, ThemeColor.TOP_ACTIVE);
		
		// The header passes code 0 to ShareClickListener, and the placeholder button passes code
		// 1.
		this.companyLayout.setOnClickListener(new ShareClickListener(this, 0));
		
		this.companyName = (CustomTextView) this.findViewById(ResourceIds.share_company_name);
		this.companyName.setAlpha(actionBarAlpha);
		
		this.companyDetail = (CustomTextView) this.findViewById(ResourceIds.share_company_detail);
		this.companyDetail.setAlpha(actionBarAlpha);
				
		final CustomEditText searchEdit = (CustomEditText) this.findViewById(ResourceIds.share_search_edit);
		searchEdit.addTextChangedListener(this);
		
		final CustomSpinner sortSpinner = (CustomSpinner) this.findViewById(ResourceIds.share_sort_spinner);

		// Spinner entries come from a string array. The current sort is found again by matching
		// its label text, and when no entry matches, position stays -1 and the spinner keeps its
		// default entry.
		ArrayAdapter<String> adapter = new TypefaceArrayAdapter(this, LayoutResources.search_spinner_style);
		adapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
		
		for(final String string : this.getResources().getStringArray(ArrayRes.chat_cached_sort_spinner_items)) {
			adapter.add(string);
		}
		
		sortSpinner.setAdapter(adapter);
		
		int position = -1;
		if(this.sortOrder == SortOrder.DATE_DESCENDING) {
			position = adapter.getPosition(this.getResources().getString(R.string.chat_sort_order_recently_active));
		} else if(this.sortOrder == SortOrder.DATE_ASCENDING) {
			position = adapter.getPosition(this.getResources().getString(R.string.chat_sort_order_recently_oldest));
		} else if(this.sortOrder == SortOrder.NAME_ASCENDING) {
			position = adapter.getPosition(this.getResources().getString(R.string.chat_sort_order_name_a_z));
		} else if(this.sortOrder == SortOrder.NAME_DESCENDING) {
			position = adapter.getPosition(this.getResources().getString(R.string.chat_sort_order_name_z_a));
		}
		
		if(position != -1) {
			// The selection is set before the listener is attached, so this call is not reported
			// to it.
			sortSpinner.setSelection(position, false);
		}

		sortSpinner.setOnItemSelectedListener(new ItemSelectedListener(3, this));
		
		this.alphabetChooser = (AlphabetChooser) this.findViewById(ResourceIds.share_alphabet_chooser);
		this.alphabetChooser.setCallback(this);
		
		this.chatList = (CustomListView) this.findViewById(ResourceIds.share_chat_list);
		
		this.chatList.setHorizontalFadingEdgeEnabled(false);
		this.chatList.setVerticalFadingEdgeEnabled(false);
		
		this.chatList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		this.chatList.setCacheColorHint(ChatHelper.getColorCompat(this.getResources(), ColorIds.list_background));
		
		// The list's option buttons are switched off, and the adapter is refreshed only if they
		// had been on.
		this.chatAdapter = new ChatListAdapter(this, false);
		
		// Remove option buttons from the share list
		if(this.chatAdapter.showOptionButtons) {
			this.chatAdapter.showOptionButtons = false;
			this.chatAdapter.notifyDataSetChanged();
		}

		if(this.controller.isReady()) {
			this.chatAdapter.showProgressBar(true);
		}
		
		// Filter type and sort order are set on the adapter before it is attached to the list.
		this.chatAdapter.setFilterType(3);
		this.chatAdapter.setSortOrder(this.sortOrder);
		this.chatList.setAdapter(this.chatAdapter);
		this.chatList.setOnItemClickListener(new ItemClickListener(this, 3));
		
		this.listPlaceholder = (ListPlaceholder) this.findViewById(ResourceIds.share_list_placeholder);
		this.listPlaceholder.setImage(-1);
		this.listPlaceholder.setButtonClickListener(new ShareClickListener(this, 1));
		
		// Each registration here has a matching removeListener in onDestroy.
		this.themeListener = new ThemeListener(this);
		EventDispatcher.getInstance().addListener(this.themeListener, ThemeUpdateMessage.getType());
    	EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
    	EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
    	EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());
    	EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
    	
    	// With a last-used account, this posts ShareStateRunnable code 2, the same code an
    	// AccountStatusMessage CURRENT event posts.
    	final Account account = this.controller.getLastUsedAccount();

    	if(account != null) {
    		this.runOnUiThread(new ShareStateRunnable(this, 2));
    	}
    	
    	// A direct-share target names its chat: what is shared is saved into it as a tap on its row does,
    	// a file only once the permission is granted (onEvent(PermissionMessage)).
    	this.targetChat = DatabaseCache.getInstance().getChat(extras.getLong(
    			this.getResources().getString(StringResources.key_chat_id), -1));

    	// Code 3 runs on a new background thread here, whereas codes 0 to 2 from chat events go
    	// through runOnUiThread.
    	if(this.sharedStreams != null && !this.sharedStreams.isEmpty()) {
    		PermissionRequester.request(this, PermissionRequestType.SHARE_ATTACHMENT);
    	} else if(this.targetChat != null) {
    		new Thread(new ChatUpdateRunnable(this, this.targetChat, 3)).start();
    	}
	}
	
	@Override
	public final void onDestroy() {
		// Only when the activity is finishing, not when it is recreated, is the last-used
		// account's theme applied again, replacing any theme set by picking an account.
		if(this.isFinishing()) {
			final Account lastUsedAccount = this.controller.getLastUsedAccount();
			
	    	if(lastUsedAccount != null) {
	    		this.applyAccountTheme(lastUsedAccount);
	    	}
		}
		
		this.dismissLoadingDialog();
		
		if(this.themeListener != null) {
			EventDispatcher.getInstance().removeListener(this.themeListener, ThemeUpdateMessage.getType());	
		}
		EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
    	EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
    	EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
    	EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
		
		super.onDestroy();
	}

	@Override
	public void onEvent(final ChatStatusMessage event) {
		// Events with no chat are ignored. NEW maps to code 0, UPDATED and MEMBERS_UPDATED to 1,
		// DELETED and KICKED to 2, and other types post nothing. runOnUiThread runs the runnable
		// at once on the UI thread, or otherwise posts it there.
		final Chat chat = event.getChat();
		
		if(chat == null) {
			return;
		}
		
		final ChatStatusMessage.EventType event_type = event.getEventType();
		
		if(event_type == ChatStatusMessage.EventType.NEW) {
			this.runOnUiThread(new ChatUpdateRunnable(this, chat, 0));
			
		} else if(event_type == ChatStatusMessage.EventType.UPDATED
				|| event_type == ChatStatusMessage.EventType.MEMBERS_UPDATED) {
			this.runOnUiThread(new ChatUpdateRunnable(this, chat, 1));
			
		} else if(event_type == ChatStatusMessage.EventType.DELETED
				|| event_type == ChatStatusMessage.EventType.KICKED) {
			this.runOnUiThread(new ChatUpdateRunnable(this, chat, 2));
		}
	}
	
	/**
	 * On API 23 and later, a PROCESS_TEXT intent is read from EXTRA_PROCESS_TEXT first and then
	 * from its read-only variant. If both are missing, or for any other action, EXTRA_TEXT is
	 * used.
	 */
	public final void readSharedText(final Intent intent) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(Intent.ACTION_PROCESS_TEXT.equals(intent.getAction())) {
				this.sharedText = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
				
				if(this.sharedText == null) {
					this.sharedText = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT_READONLY);
				}
				
				if(this.sharedText != null) {
					return;
				}
			}
		}
		
		this.sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	}
	
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The keys written here are the ones onCreate reads its starting values from.
		outState.putLong(this.getResources().getString(StringResources.key_account_id), this.accountId);
		
		if(this.sortOrder != null) {
			outState.putInt(this.getResources().getString(StringResources.key_selected_sort), this.sortOrder.ordinal());	
		}
		
		if(this.chatList != null) {
			// If the first visible row is 12 and it is scrolled up 30 pixels, this saves position
			// 12 and offset -30; with no child views, the offset is left out.
			final int position = this.chatList.getFirstVisiblePosition();
			outState.putInt(this.getResources().getString(StringResources.key_list_position), position);
			
			final View v = this.chatList.getChildAt(0);
			if(v != null) {
				final int offset = v.getTop();
				outState.putInt(this.getResources().getString(StringResources.key_list_offset), offset);
			}
		}
	}
	
	/**
	 * Shows the empty-list text and hides the list and the chooser. The button is hidden when
	 * enable_user_btn is false, when the ".disable_new_menu" preference is true, or when neither a
	 * call nor a group call can start. With the flag true, the preference false, canStartCall
	 * false and canStartGroupCall true, the button is shown.
	 */
	public final void updatePlaceholder(final boolean enable_user_btn) {
		if(this.listPlaceholder != null) {
			this.listPlaceholder.setVisibility(View.VISIBLE);
			
			this.listPlaceholder.setText(R.string.chat_list_empty);
			
			final ChatCallState callState = ChatCallState.getInstance(this);
			
			if(!enable_user_btn || PreferenceStore.getInstance(this).getBoolean(".disable_new_menu", false) ||
					(!callState.canStartCall() && !callState.canStartGroupCall())) {
				this.listPlaceholder.setButton(-1);
				
			} else {
				this.listPlaceholder.setButton(R.string.hold_up_positive_button);
			}
		}
		
		if(this.chatList != null) {
			this.chatList.setVisibility(View.GONE);
			// The chooser is hidden only inside the chatList check.
			this.alphabetChooser.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces the adapter's rows with the account's chats from getChatPage(account, 0, 0),
	 * skipping chats that are closed, hidden or absent from the server. The adapter must already
	 * exist, so this runs after onCreate.
	 */
	public final void loadAccountChats(final Account account) {	
		this.chatAdapter.clearChats();
		this.chatAdapter.accountId = account.getId();

		final List<Chat> chats = this.controller.getChatPage(account, 0, 0);
		
		for(final Chat chat : chats) {
			if(chat.isClosed() || chat.isHidden() || !chat.isExistsOnServer()) {
				continue;
			}

			this.chatAdapter.addChat(chat);
		}

	}
	
	/**
	 * A custom theme is set only when the account has the feature on and its theme is found;
	 * otherwise the custom theme is cleared. onDestroy calls this with the last-used account when
	 * the activity is finishing.
	 */
	public final void applyAccountTheme(final Account account) {
		if(account.getFeatureCustomTheme()) {
			final ThemeData theme_data = this.controller.findTheme(account.getThemeId());

			if(theme_data != null) {
				android.support.v4.media.session.ThemeColors.setCustomTheme(new SessionCallback(theme_data));
				
			} else {
				android.support.v4.media.session.ThemeColors.clearCustomTheme(true);
			}
			
		} else {
			android.support.v4.media.session.ThemeColors.clearCustomTheme(true);
		}
	}

	@Override
	public void onEvent(final ConnectionMessage event) {
		// Only SYNC_END posts state code 1; other connection events are ignored.
		if(event.getEventType() == ConnectionMessage.EventType.SYNC_END) {
			this.runOnUiThread(new ShareStateRunnable(this, 1));
		}
	}
	
	@Override
	public void onEvent(final PermissionMessage event) {
		// A grant saves into a direct-share target; other grants, and results for other request
		// types, are ignored.
		if(event.getPermissionRequestType() == PermissionRequestType.SHARE_ATTACHMENT &&
			!event.isGranted()) {
			// A denied attachment permission closes the share screen with a toast, whether or not
			// a target chat exists.
			ChatHelper.showToastWithOptions(this, R.string.permission_denied, false, true);
			finish();
		} else if(event.getPermissionRequestType() == PermissionRequestType.SHARE_ATTACHMENT && this.targetChat != null) {
			new Thread(new ChatUpdateRunnable(this, this.targetChat, 3)).start();
		}
	}
	
	@Override
	public void onEvent(final AccountStatusMessage event) {
		// Only CURRENT posts state code 2, as onCreate does when it has a last-used account.
		if(event.getEventType() == AccountStatusMessage.EventType.CURRENT) {
			this.runOnUiThread(new ShareStateRunnable(this, 2));
		}
	}

	public final void dismissLoadingDialog() {
		if(this.loadingDialog != null) {
			// The popup is dismissed only while it is showing, and the field is cleared either
			// way, so a second call does nothing.
			if(this.loadingDialog.popupWindow.isShowing())
				this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}
}
