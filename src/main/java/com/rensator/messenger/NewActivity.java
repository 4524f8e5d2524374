/*
 * Presents a chooser screen whose four rows (coworker, contact, private, group) take their icons
 * and labels from AppConfig2, and gathers a running set of selected user ids and invite entities.
 * onCreate seeds that state from the launch extras and registers for account status events, which
 * onDestroy undoes. Results from the invite screen started by startInviteActivity are appended to
 * the shared lists, and returnResult packs them into the result on back or when the invite screen
 * reports it is done. A request-22 result that carries a chat id is passed straight back instead.
 * On every current-account check the screen closes when authManager is neither enabled nor
 * available.
 */
package com.rensator.messenger;

import app.pager.PageTypes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.CustomTextView;

import java.util.ArrayList;

import config.ParcelableEntity;
import config.ThemeColor;

import app.config.AppConfig2;

import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;

import app.chat.util2.ChatHelper;

import app.ui.ResourceIds;
import app.ui.LayoutResources;
import app.ui.UiTask;
import app.ui.StringResources;
import app.ui.CounterHolder;
import app.ui.BaseActivity;
import app.ui.DimenIds;

public class NewActivity extends BaseActivity implements AccountStatusMessage.AccountListener {

	/**
	 * Gate for the screen: onCreate and onEvent both finish the activity when this reports neither
	 * enabled nor available.
	 */
	public ChatCallState authManager;

    public CustomTextView exchangeWithLabel;

    public RelativeLayout coworkerLayout;
	public RelativeLayout contactLayout;
    public RelativeLayout privateLayout;
    public RelativeLayout groupLayout;

    public View coworkerDivider;
    public View contactDivider;
    public View privateDivider;
    public View groupDivider;

    // The views the account task (UiTask 18) shows by the account's rights; the ones this layout
    // lacks stay null and are skipped there.
    public TextView titleText;
    public View inviteHeader, inviteButton, groupHeader, groupButton, privateChatButton, contactButton, threadHeader, threadButton;

    /**
     * Holds boxed Long user ids; onActivityResult appends to it without removing duplicates, so
     * ids [5] plus a result of [5, 7] become [5, 5, 7].
     */
    public ArrayList selectedUserIds;
	/**
	 * ParcelableEntity items from the launch extras and from each invite result, appended in
	 * arrival order.
	 */
	public ArrayList inviteUsers;
	/**
	 * Zero means no request type was resolved; onCreate replaces it with 23.
	 */
	public int requestType;
	public boolean isGroupInvite;
	
	public String searchText;
	
	/**
	 * Request code for the invite screen; startInviteActivity uses it, and the first branch of
	 * onActivityResult handles it.
	 */
	private static final int INVITE_RESULT = 10;
	private static final int INVITE_PRIVATE_GROUP = 22;

	@Override
	public final int getLayoutId() {
		return ThemeColors.colorOf(ThemeColor.MAIN);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_new);
		Bundle extras;
		authManager = ChatCallState.getInstance(this);
		extras = getExtrasBundle();
		// Defaults to an empty string, so searchText is non-null once onCreate has run.
		searchText = extras.getString(getResources().getString(StringResources.key_search_text), "");
		try { 
			// -1 marks a missing extra, so lookup is skipped and requestType stays 0.
			int request = extras.getInt(getResources().getString(StringResources.key_request_type), -1);
			if(request != -1) {
				requestType = PageTypes.values(39)[request];
			}
		}
		catch (IndexOutOfBoundsException e) {
			// Unknown request type index; the default is used below
		}
		// Catches every unresolved case: a missing extra (-1), an out-of-range index, or a lookup
		// that itself yields 0 all end at 23.
		if(requestType == 0) {
			requestType = 23;
		}
		isGroupInvite = extras.getBoolean(getResources().getString(StringResources.key_is_group_invite), false);
		selectedUserIds = ChatHelper.toLongList(extras.getLongArray(getResources().getString(StringResources.key_selected_users)));
		// toLongList may give null here, for example when the extra is absent; a fresh list is
		// needed because later results add to it.
		if (selectedUserIds == null) {
			selectedUserIds = new ArrayList();
		}
		inviteUsers = new ArrayList();
		Parcelable[] parcels = extras.getParcelableArray(getResources().getString(StringResources.key_invite_users));
		if(parcels != null) {
			for(Parcelable parcel : parcels) {
				// Each entry must be a ParcelableEntity, or the cast throws ClassCastException.
				inviteUsers.add((ParcelableEntity) parcel);
			}
		}
		
		RelativeLayout rootLayout = (RelativeLayout) findViewById(ResourceIds.new_layout);
		
		ImageView backButton = (ImageView) findViewById(ResourceIds.new_back_button);
		ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
		backButton.setOnClickListener(new CounterHolder(this, 0));
		
		CustomTextView label = (CustomTextView) findViewById(ResourceIds.new_activity_label);
		label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));
		
		int w = getResources().getDisplayMetrics().widthPixels;
		// Caps the list at the narrower of the configured width and the screen; for example a 600
		// px limit on a 480 px screen gives 480.
		int maxWidth = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), w);
		
        ScrollView scroll = (ScrollView)rootLayout.findViewById(ResourceIds.new_activity_scroll);
        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
        // Edits the params object in place during onCreate, before the first layout pass reads it,
        // so no setLayoutParams call follows.
        scrollParams.width = maxWidth;
        
        exchangeWithLabel = (CustomTextView)rootLayout.findViewById(ResourceIds.new_activity_exchange_with);

        coworkerLayout = (RelativeLayout) rootLayout.findViewById(ResourceIds.new_activity_coworker_layout);
        coworkerLayout.setOnClickListener(new CounterHolder(this, 1));
        ImageView coworkerIcon = (ImageView) rootLayout.findViewById(ResourceIds.new_activity_coworker_icon);
        coworkerIcon.setImageResource(AppConfig2.get().coworkerIcon);
        CustomTextView coworkerLabel = (CustomTextView)rootLayout.findViewById(ResourceIds.new_activity_coworker_label);
        coworkerLabel.setText(AppConfig2.get().coworkerLabel);
        coworkerDivider = rootLayout.findViewById(ResourceIds.new_activity_coworker_divider);
		
		contactLayout = (RelativeLayout) rootLayout.findViewById(ResourceIds.new_activity_contact_layout);
		contactLayout.setOnClickListener(new CounterHolder(this, 2));
		ImageView contactIcon = (ImageView) rootLayout.findViewById(ResourceIds.new_activity_contact_icon);
		contactIcon.setImageResource(AppConfig2.get().contactIcon);
		CustomTextView contactLabel = (CustomTextView)rootLayout.findViewById(ResourceIds.new_activity_contact_label);
		contactLabel.setText(AppConfig2.get().contactLabel);
		contactDivider = rootLayout.findViewById(ResourceIds.new_activity_contact_divider);
		
		privateLayout = (RelativeLayout)rootLayout.findViewById(ResourceIds.new_activity_private_layout);
		privateLayout.setOnClickListener(new CounterHolder(this, 3));
		ImageView privateIcon = (ImageView) rootLayout.findViewById(ResourceIds.new_activity_private_icon);
		privateIcon.setImageResource(AppConfig2.get().privateIcon);
		CustomTextView privateLabel = (CustomTextView)rootLayout.findViewById(ResourceIds.new_activity_private_label);
		privateLabel.setText(AppConfig2.get().privateLabel);
		privateDivider = rootLayout.findViewById(ResourceIds.new_activity_private_divider);
		
		groupLayout = (RelativeLayout) rootLayout.findViewById(ResourceIds.new_activity_group_layout);
		groupLayout.setOnClickListener(new CounterHolder(this, 4));
		ImageView groupIcon = (ImageView) rootLayout.findViewById(ResourceIds.new_activity_group_icon);
		groupIcon.setImageResource(AppConfig2.get().groupIcon);
		CustomTextView groupLabel = (CustomTextView)rootLayout.findViewById(ResourceIds.new_activity_group_label);
		groupLabel.setText(AppConfig2.get().groupLabel);
		groupDivider = rootLayout.findViewById(ResourceIds.new_activity_group_divider);
		// The contact, private and group rows double as the buttons the account task toggles; the
		// coworker row and the invite, header and thread fields are not set here.
		titleText = label;
		contactButton = contactLayout;
		privateChatButton = privateLayout;
		groupButton = groupLayout;
		
		// Registered before the gate below, so an early finish still runs onDestroy, which removes
		// this listener again.
		EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
		final Account account = controller.getCurrentAccount();
		if(account != null) {
			if(!authManager.isEnabled() && !authManager.isAvailable()) {
				finish();
				return;
			}
			// Called from onCreate on the UI thread, so runOnUiThread runs the task at once rather
			// than posting it.
			runOnUiThread(new UiTask(18, this, account));
		}
	}
	
	@Override
	public final void onDestroy() {
		EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
		super.onDestroy();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are merged into the lists, not replaced, so several trips to the invite screen
		// accumulate.
		if(requestCode == INVITE_RESULT) {
			if(resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if(extras != null) {
					long[] selectedUsers = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
					if(selectedUsers != null) {
						for(long id : selectedUsers) {
							selectedUserIds.add(id);
						}
					}
					Parcelable[] inviteUserParcels =  extras.getParcelableArray(getResources().getString(StringResources.key_invite_users));
					if(inviteUserParcels != null) {
						for(Parcelable parcel : inviteUserParcels) {
							inviteUsers.add((ParcelableEntity) parcel);
						}
					}
					// A missing done flag reads as false, which keeps this screen open for more
					// picks.
					if(extras.getBoolean(getResources().getString(StringResources.key_done))) {
						returnResult();
					}
				}
			}
		}
		else if(requestCode == INVITE_PRIVATE_GROUP) {
			long chatId;
			if(resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if(extras != null) {
					// -1 marks an absent chat id; only a real id is returned, together with
					// RESULT_OK, and this screen then closes.
					chatId	= extras.getLong(getResources().getString(StringResources.key_chat_id), -1);
					if(chatId != -1) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(getResources().getString(StringResources.key_chat_id), chatId);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				}
			}
			
		}
	}

	@Override
	public void onEvent(final AccountStatusMessage event) {
		AccountStatusMessage.EventType eventType = event.getEventType();
		if(eventType == AccountStatusMessage.EventType.CURRENT) {
			final Account account = event.getAccount();
			if(!authManager.isEnabled() && !authManager.isAvailable()) {
				finish();
				return;
			}
			// Events may come from another thread, so the task is posted to the UI thread here.
			runOnUiThread(new UiTask(18, this, account));
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed so the gathered selections are returned instead of the default back
	    // behavior.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        returnResult();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	public final void returnResult() {
		Intent returnIntent = new Intent();
		// Both the ids and the entities go in the result when present.
		long[] selectedUsers = ChatHelper.toLongArray(selectedUserIds);
		if(selectedUsers != null) {
			returnIntent.putExtra(getResources().getString(StringResources.key_selected_users), selectedUsers);
		}
		Parcelable[] inviteUserParcels = ChatHelper.toParcelableArray(inviteUsers);
		if(inviteUserParcels != null) {
			returnIntent.putExtra(getResources().getString(StringResources.key_invite_users), inviteUserParcels);
		}
		// When both conversions give null, no result is set and the caller keeps the default
		// RESULT_CANCELED.
		if(selectedUsers != null  || inviteUserParcels != null) {
			setResult(RESULT_OK, returnIntent);
		}
		finish();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The request type is stored as an int, under the same key that onCreate reads.
		if(requestType != 0) {
			outState.putInt(getResources().getString(StringResources.key_request_type), PageTypes.ordinal(requestType));
		}
		if(searchText != null) {
			outState.putString(getResources().getString(StringResources.key_search_text), searchText);
		}
		// Lists are saved as arrays because a Bundle takes long and Parcelable arrays, not raw
		// ArrayLists.
		long[] selectedUsers = ChatHelper.toLongArray(selectedUserIds);
		if(selectedUsers != null) {
			outState.putLongArray(getResources().getString(StringResources.key_selected_users), selectedUsers);
		}
		Parcelable[] inviteUserParcels = ChatHelper.toParcelableArray(inviteUsers);
		if(inviteUserParcels != null) {
			outState.putParcelableArray(getResources().getString(StringResources.key_invite_users), inviteUserParcels);
		}
	}

	/**
	 * Passes the search text, the group-invite flag and the current invite entities, but not the
	 * selected ids, which instead come back through onActivityResult.
	 */
	public static void startInviteActivity(NewActivity activity, int requestType) {
		Intent intent = new Intent(activity, InviteActivity.class);
		Bundle extras = new Bundle();
		extras.putInt(activity.getResources().getString(StringResources.key_invite_type), PageTypes.ordinal(requestType));
		extras.putString(activity.getResources().getString(StringResources.key_search_text), activity.searchText);
		extras.putBoolean(activity.getResources().getString(StringResources.key_is_group_invite), activity.isGroupInvite);
		Parcelable[] parcels = ChatHelper.toParcelableArray(activity.inviteUsers);
		if(parcels != null) {
			intent.putExtra(activity.getResources().getString(StringResources.key_invite_users), parcels);
		}
		// Merges the bundle into the intent, next to the invite-users extra added just above.
		intent.putExtras(extras);
		activity.startActivityForResult(intent,	INVITE_RESULT);
	}
}
