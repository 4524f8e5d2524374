/*
 * Collects an email address plus a first and last name for an invitation, prefilled from launch
 * extras, and reports back to its caller. onCreate decodes the invite type first and stops before
 * building any view when the type is still 0, which is why later methods null-check the input
 * fields. The form wires three InviteClickListener instances, two name validators and an email
 * field that can be limited to certain domains. The current account is then attached through
 * UiTask 10, either straight away from ChatManager2 or later from a CURRENT AccountStatusMessage.
 * Results for request 9 refill the form, and request 10 ends the screen through finishWithResult.
 */
package com.rensator.messenger;

import app.clicks.ActionSheet;
import app.pager.PageTypes;
import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.ui2.InputType;
import app.chat.util2.ChatHelper;
import app.ui.BaseActivity;
import app.ui.DimenIds;
import app.ui.InviteClickListener;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.UiTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.session.ThemeColors;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.EditTextValidator;
import com.rensator.messenger.components.EmailInputField;
import com.rensator.messenger.components.InputFieldView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig2;
import config.ParcelableEntity;
import config.ThemeColor;

public class InviteActivity extends BaseActivity implements AccountStatusMessage.AccountListener
{
    /**
     * inviteType keeps this value when no valid type arrives. onCreate treats it as "no form" and
     * returns early, and onSaveInstanceState skips writing it.
     */
    public static final int DEFAULT_VALUE = 0;

    public RelativeLayout inviteLayout;

    public ActionButton sendButton;

    public EmailInputField emailInput;
    public InputFieldView firstNameInput;
    public InputFieldView lastNameInput;

    public EditTextValidator firstNameValidator;
    public EditTextValidator lastNameValidator;

    public ActionSheet progressDialog;

    /**
     * Null when no domain extra was passed, which leaves the email field's enabled state to
     * inviteType. A non-null but empty list disables the field.
     */
    public List<String> allowedDomains;

    public ChatManager2 chatManager;

    public Account account;

    /**
     * Starts at 0 and is set only from PageTypes.values(3) in onCreate. Values 1, 2 and 3 pick the
     * configured titles, and 1 also disables the email field when there is no domain list.
     */
    public int inviteType;

    public boolean isGroupInvite;

    /**
     * Both lists are filled only after the type check and are non-null from then on. They pass
     * into saved state and into finishWithResult's result.
     */
    public ArrayList<Long> selectedUsers;
    public ArrayList<ParcelableEntity> inviteUsers;

    @Override
    public final int getLayoutId()
    {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_invite);

        chatManager = ChatManager2.getInstance(this);

        Bundle extras = getExtrasBundle();

        // The extra holds an index into PageTypes.values(3). -1 means the extra is absent. An
        // index outside that array is caught and leaves inviteType unchanged.
        int type = extras.getInt(getResources().getString(StringResources.key_invite_type), -1);
        if(type != -1)
        {
            try
            {
                this.inviteType = PageTypes.values(3)[type];
            }
            catch (IndexOutOfBoundsException e)
            {
                // Unknown type, keep the default
            }
        }
        // Returning here skips all view lookups and the listener registration, so emailInput, both
        // name inputs, account, selectedUsers and inviteUsers all stay null.
        if(this.inviteType == DEFAULT_VALUE)
        {
            return;
        }

        this.isGroupInvite = extras.getBoolean(getResources().getString(StringResources.key_is_group_invite), false);

        String[] emailDomains = extras.getStringArray(getResources().getString(StringResources.key_email_domains));
        if(emailDomains != null)
        {
            this.allowedDomains = new ArrayList<>();
            Collections.addAll(this.allowedDomains, emailDomains);
        }

        String presetEmailAddress = extras.getString(getResources().getString(StringResources.key_email_address), "");
        String presetFirstName = extras.getString(getResources().getString(StringResources.key_first_name), "");
        String presetLastName = extras.getString(getResources().getString(StringResources.key_last_name), "");

        long[] selectedUserIds = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
        // A null from toLongList is replaced by an empty list, so later code can rely on a
        // non-null list.
        this.selectedUsers = ChatHelper.toLongList(selectedUserIds);
        if(this.selectedUsers == null)
        {
            this.selectedUsers = new ArrayList<>();
        }

        this.inviteUsers = new ArrayList<>();
        Parcelable[] inviteUserParcelables = extras.getParcelableArray(getResources().getString(StringResources.key_invite_users));
        if(inviteUserParcelables != null)
        {
            // Each element is cast to ParcelableEntity, so an array holding any other Parcelable
            // type throws ClassCastException here.
            for(Parcelable parcelable : inviteUserParcelables)
            {
                this.inviteUsers.add((ParcelableEntity) parcelable);
            }
        }

        this.inviteLayout = findViewById(ResourceIds.invite_layout);

        ImageView backButton = findViewById(ResourceIds.invite_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new InviteClickListener(this, 0));

        CustomTextView inviteTitle = findViewById(ResourceIds.invite_activity_label);
        inviteTitle.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));
        if(this.inviteType == 1)
        {
            inviteTitle.setText(AppConfig2.getInstance().firstInviteTitle);
        }
        else if(this.inviteType == 2)
        {
            inviteTitle.setText(AppConfig2.getInstance().secondInviteTitle);
        }
        else if(this.inviteType == 3)
        {
            inviteTitle.setText(AppConfig2.getInstance().thirdInviteTitle);
        }
        else
        {
            inviteTitle.setText(R.string.defaultInviteTitle);
        }

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Caps the scroll area at list_max_width. With a 600-pixel cap, a 1080-pixel-wide screen
        // gives 600, while a 480-pixel screen stays at 480.
        int width = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), displayMetrics.widthPixels);

        ScrollView scrollView = inviteLayout.findViewById(ResourceIds.invite_activity_scroll);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.width = width;

        ImageView addressBookButton = inviteLayout.findViewById(ResourceIds.invite_activity_address_book);
        addressBookButton.setOnClickListener(new InviteClickListener(this, 1));

        this.emailInput = inviteLayout.findViewById(ResourceIds.invite_activity_email_input);
        // With a domain list, the email field is enabled only if the list has entries. Without
        // one, it is disabled only for invite type 1.
        if(this.allowedDomains != null)
        {
            this.emailInput.setDomains(this.allowedDomains);
            this.emailInput.setEnabled(!this.allowedDomains.isEmpty());
        }
        else
        {
            this.emailInput.setEnabled(this.inviteType != 1);
        }
        this.emailInput.setEmail(presetEmailAddress);
        this.emailInput.setRequired(true);

        // 16385: text input with capitalised sentences
        firstNameValidator = new EditTextValidator(this, InputType.TEXT);
        this.firstNameInput = inviteLayout.findViewById(ResourceIds.invite_activity_first_name_input);
        this.firstNameInput.setLabel(R.string.firstNameLabel, true);
        this.firstNameInput.setText(presetFirstName);
        this.firstNameInput.setInputType(16385);
        this.firstNameInput.addValidator(firstNameValidator);

        lastNameValidator = new EditTextValidator(this, InputType.TEXT);
        this.lastNameInput = inviteLayout.findViewById(ResourceIds.invite_activity_last_name_input);
        this.lastNameInput.setLabel(R.string.lastNameLabel, true);
        this.lastNameInput.setText(presetLastName);
        this.lastNameInput.setInputType(16385);
        this.lastNameInput.addValidator(lastNameValidator);

        this.sendButton = inviteLayout.findViewById(ResourceIds.invite_activity_send_button);
        this.sendButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        this.sendButton.setOnClickListener(new InviteClickListener(this, 2));

        // Registered only once the form exists, and removed again in onDestroy. onEvent repeats
        // the account handling done in the block below.
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        Account lastUsedAccount = chatManager.getLastUsedAccount();
        if(lastUsedAccount != null)
        {
            this.account = lastUsedAccount;

            // finish() only requests closing, so the account is stored and UiTask 10 is queued
            // whether or not finish() was called here.
            if(!ChatCallState.getInstance(this).isAvailable())
            {
                this.finish();
            }

            runOnUiThread(new UiTask(10, this, lastUsedAccount));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 9 and 10 are handled; any other code does nothing beyond the call to
        // super.
        if(requestCode == 9)
        {
            if(resultCode == RESULT_OK)
            {
                if(data == null)
                {
                    return;
                }

                Bundle extras = data.getExtras();
                if(extras == null)
                {
                    return;
                }

                // Check email address
                List<String> emailAddresses = extras.getStringArrayList(this.getResources().getString(StringResources.key_email_addresses));
                if((emailAddresses != null) && (this.emailInput != null))
                {
                    // The email is applied only when exactly one address came back. If setEmail
                    // rejects it, the method returns before either name is touched. A missing or
                    // multi-address list still lets the names through.
                    if(emailAddresses.size() == 1)
                    {
                        String emailAddress = emailAddresses.get(0);
                        boolean emailAddressValid = this.emailInput.setEmail(emailAddress);
                        if(!emailAddressValid)
                        {
                            return;
                        }
                    }
                }

                // Each name is copied only when present, so a missing extra keeps whatever the
                // user typed.
                String firstName = extras.getString(this.getResources().getString(StringResources.key_first_name));
                if((this.firstNameInput != null) && (firstName != null))
                {
                    this.firstNameInput.setText(firstName);
                }

                String lastName = extras.getString(this.getResources().getString(StringResources.key_last_name));
                if((this.lastNameInput != null) && (lastName != null))
                {
                    this.lastNameInput.setText(lastName);
                }
            }
        }
        else if(requestCode == 10)
        {
            // Request 10 also ends this screen, passing whether that step returned RESULT_OK as
            // the done flag.
            this.finishWithResult(resultCode == RESULT_OK);
        }
    }

    @Override
    public final void onDestroy()
    {
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        // A progress dialog that is still showing is dismissed before the activity goes away.
        if((this.progressDialog != null) && (this.progressDialog.dialog.isShowing()))
        {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if(this.inviteType != DEFAULT_VALUE)
        {
            // PageTypes.ordinal turns the stored value back into the index that onCreate looks up
            // in PageTypes.values(3), so the type round-trips.
            outState.putInt(getResources().getString(StringResources.key_invite_type), PageTypes.ordinal(this.inviteType));
        }

        outState.putBoolean(getResources().getString(StringResources.key_is_group_invite), this.isGroupInvite);

        // An empty domain list is not written at all; only a non-empty list is carried in the
        // bundle.
        if((this.allowedDomains != null) && (!this.allowedDomains.isEmpty()))
        {
            String[] emailDomains = new String[this.allowedDomains.size()];

            int count = 0;
            for(String emailDomain : this.allowedDomains)
            {
                emailDomains[count] = emailDomain;
                count++;
            }

            outState.putStringArray(getResources().getString(StringResources.key_email_domains), emailDomains);
        }

        if(this.emailInput != null)
        {
            String email = this.emailInput.getEmail();
            if(email != null)
            {
                outState.putString(getResources().getString(StringResources.key_email_address), email);
            }
        }

        if(this.firstNameInput != null)
        {
            String firstName = this.firstNameInput.getStringText();
            if(firstName != null)
            {
                outState.putString(getResources().getString(StringResources.key_first_name), firstName);
            }
        }

        if(this.lastNameInput != null)
        {
            String lastName = this.lastNameInput.getStringText();
            if(lastName != null)
            {
                outState.putString(getResources().getString(StringResources.key_last_name), lastName);
            }
        }

        // Both lists are converted the same way as in finishWithResult, and each is written only
        // when its conversion gives a non-null array.
        long[] selected = ChatHelper.toPrimitiveLongArray(selectedUsers);
        if(selected != null)
        {
            outState.putLongArray(getResources().getString(StringResources.key_selected_users), selected);
        }

        Parcelable[] invite = ChatHelper.toParcelableArray(this.inviteUsers);
        if(invite != null)
        {
            outState.putParcelableArray(getResources().getString(StringResources.key_invite_users), invite);
        }
    }

    @Override
    public void onEvent(AccountStatusMessage message)
    {
        AccountStatusMessage.EventType eventType = message.getEventType();
        // Only CURRENT events matter. The event's account replaces the field and goes through the
        // same availability check and UiTask 10 as in onCreate.
        if(eventType == AccountStatusMessage.EventType.CURRENT)
        {
            Account currentAccount = this.account = message.getAccount();

            if(!ChatCallState.getInstance(this).isAvailable())
            {
                this.finish();
            }

            runOnUiThread(new UiTask(10, this, currentAccount));
        }
    }

    /**
     * Always reports RESULT_OK. Whether the invite step succeeded travels in the done flag,
     * alongside the current two user lists when they convert to non-null arrays.
     */
    public final void finishWithResult(boolean done)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putBoolean(getResources().getString(StringResources.key_done), done);

        long[] selected = ChatHelper.toPrimitiveLongArray(selectedUsers);
        if(selected != null)
        {
            bundle.putLongArray(getResources().getString(StringResources.key_selected_users), selected);
        }

        Parcelable[] invite = ChatHelper.toParcelableArray(this.inviteUsers);
        if(invite != null)
        {
            bundle.putParcelableArray(getResources().getString(StringResources.key_invite_users), invite);
        }

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
