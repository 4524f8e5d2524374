/*
 * Shows one user's profile (avatar, name, a verified-as line, function and type labels, presence
 * status and two verification lists) and keeps it current while the screen is open. The user and
 * chat ids come from saved state when there is any, otherwise from the launch intent, and -1 means
 * none. onCreate registers for four message types with the EventDispatcher, and onDestroy removes
 * them again. Once an account is known, the activity posts ParentActivity task 7; each event
 * callback posts its own numbered task. The static updateProfile fills the views from
 * selected_user_info, then loads verifications either by ids restored from saved state or through
 * the controller.
 */
package com.rensator.messenger;

import app.menu.OverflowMenu;

import app.clicks.ActionSheet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.Verification;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.BorderLayout;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;

import app.listeners.ItemSelectListener;

import io.objectbox.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import app.config.AppConfig2;
import config.ThemeColor;

import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;

import types.PresenceStatus;
import types.UserType;
import types.VerificationType;

import app.error.MissingModelException;

import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.MenuItemClickHandler;
import app.ui.MenuResources;
import app.ui.ParentActivity;
import app.ui.ProfileClickListener;
import app.ui.StringResources;

import app.chat.settings.VerificationListAdapter;
import app.store.DatabaseCache;
import app.chat.util2.ChatHelper;

import helpers.StringUtils;

/**
 * Each of the four onEvent overloads only filters its message and hands the real work to a
 * numbered ParentActivity task, so the view updates live in those tasks.
 */
public class ProfileActivity extends BaseActivity implements AccountStatusMessage.AccountListener, PresenceMessage.PresenceListener, ConnectionMessage.ConnectionListener, UserStatusMessage.UserListener {

    public static final int REQUEST_CODE = 0;

    public long chat_id;

    public OverflowMenu menu;
    public RelativeLayout profile_layout;
    public Avatar profile_avatar;
    public CustomTextView profile_name_text;
    public CustomTextView profile_verified_as_text;
    public CustomTextView profile_function_text;
    public CustomTextView profile_status_text;
    public CustomTextView profile_type_text;
    public CustomListView profile_user_verifications_list, profile_company_verifications_list;
    public BorderLayout profile_user_not_verified_border, profile_company_not_verified_border;

    /**
     * Id of the user whose profile is shown. The value -1 means no user was given, and the
     * activity then finishes as soon as an account is known.
     */
    public long selected_user_id;

    public VerificationListAdapter user_list_adapter, company_list_adapter;

    /**
     * These arrays are restored only from saved state. When either one is non-null, updateProfile
     * rebuilds the lists from the database cache by these ids and skips the controller lookup.
     */
    public long[] user_verification_ids;
    public long[] company_verification_ids;
    public long[] remaining_identity_provider_ids;

    public Account current_account;
    public UserInfo selected_user_info;

    public ActionSheet action_sheet;

    /**
     * Items offered by the verification action sheet. onSaveInstanceState stores their ids only
     * when the list is not empty.
     */
    public ArrayList<IdentityProvider> missing_identity_providers;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_profile);

        // Created first so that showVerificationSheet and onSaveInstanceState can use the list
        // before any data is loaded.
        missing_identity_providers = new ArrayList<>();

        selected_user_id = -1;
        chat_id = -1;

        // Saved state takes priority over the intent, so a recreated activity keeps its restored
        // ids. A missing long key gives -1, and a missing array gives null.
        if (savedInstanceState != null) {
            selected_user_id = savedInstanceState.getLong(getResources().getString(StringResources.key_selected_users), -1L);
            chat_id = savedInstanceState.getLong(getResources().getString(StringResources.key_chat_id), -1L);
            user_verification_ids = savedInstanceState.getLongArray(getResources().getString(StringResources.key_user_verification_ids));
            company_verification_ids = savedInstanceState.getLongArray(getResources().getString(StringResources.key_company_verification_ids));
            remaining_identity_provider_ids = savedInstanceState.getLongArray(getResources().getString(StringResources.key_remaining_identity_provider_ids));

         } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle intentExtras = intent.getExtras();
                if (intentExtras != null) {
                    selected_user_id = intentExtras.getLong(getResources().getString(StringResources.key_selected_users), -1);
                    chat_id = intentExtras.getLong(getResources().getString(StringResources.key_chat_id), -1);
                }
            }
        }

        profile_layout = findViewById(app.ui.ResourceIds.profile_layout);

        ImageView profile_back_button = findViewById(app.ui.ResourceIds.profile_back_button);
        ThemeColors.setColorBackground(profile_back_button, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        profile_back_button.setOnClickListener(new ProfileClickListener(this, 0));

        //Menu
        ImageView menu_button = findViewById(app.ui.ResourceIds.profile_menu_button);
        ThemeColors.setColorBackground(menu_button, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);

        // The menu keeps direct handles to three items so later code can change them without
        // looking them up again. The common group chats title comes from AppConfig2 rather than
        // from the menu resource.
        menu = new OverflowMenu(this, menu_button, MenuResources.profile_menu);
        menu.callState = ChatCallState.getInstance(this);
        menu.commonGroupChatsItem = menu.options.findItem(app.ui.ResourceIds.profile_menu_common_group_chats);
        menu.commonGroupChatsItem.setTitle(AppConfig2.getInstance().commonGroupChatsLabel);
        menu.chatItem = menu.options.findItem(app.ui.ResourceIds.profile_menu_item_chat);
        menu.verifyItem = menu.options.findItem(app.ui.ResourceIds.profile_menu_item_verify);
        menu.setOnMenuItemClickListener(new MenuItemClickHandler(this, 1));
        menu_button.setOnClickListener(new ProfileClickListener(this, 1));

        CustomTextView label = findViewById(app.ui.ResourceIds.profile_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        profile_avatar = findViewById(app.ui.ResourceIds.profile_avatar);
        profile_avatar.setShowStatus(true);
        profile_avatar.setDefaultColor(ChatHelper.getColorCompat(getResources(), ColorIds.activity_background));
        profile_avatar.setVerificationSize(getResources().getDimensionPixelSize(DimenIds.profile_activity_avatar_verification_size));
        profile_avatar.setVerificationPadding(getResources().getDimensionPixelSize(DimenIds.profile_activity_avatar_verification_padding));
        profile_avatar.setStatusStroke(getResources().getDimension(DimenIds.profile_activity_avatar_status_stroke));
        profile_name_text = findViewById(app.ui.ResourceIds.profile_name_text);
        profile_verified_as_text = findViewById(app.ui.ResourceIds.profile_verified_as_text);
        profile_function_text = findViewById(app.ui.ResourceIds.profile_function_text);
        profile_status_text = findViewById(app.ui.ResourceIds.profile_status_text);
        profile_type_text = findViewById(app.ui.ResourceIds.profile_type_text);
        // Both not-verified borders share the same warning colors and the same corner radius for X
        // and Y.
        float verification_view_round = this.getResources().getDimension(DimenIds.verification_view_border_round);
        profile_user_not_verified_border = findViewById(app.ui.ResourceIds.profile_user_not_verified_border);
        profile_user_not_verified_border.setBorderColor(ChatHelper.getColorCompat(getResources(), ColorIds.profile_waring_border));
        profile_user_not_verified_border.setInnerColor(ChatHelper.getColorCompat(getResources(), ColorIds.profile_waring_background));
        profile_user_not_verified_border.setRoundX(verification_view_round);
        profile_user_not_verified_border.setRoundY(verification_view_round);
        user_list_adapter = new VerificationListAdapter(this);
        profile_user_verifications_list = findViewById(app.ui.ResourceIds.profile_user_verifications_list);
        // Scrolling is turned off in both verification lists.
        profile_user_verifications_list.setScrollingEnabled(false);
        profile_user_verifications_list.setAdapter(user_list_adapter);
        profile_company_not_verified_border = findViewById(app.ui.ResourceIds.profile_company_not_verified_border);
        profile_company_not_verified_border.setBorderColor(ChatHelper.getColorCompat(getResources(), ColorIds.profile_waring_border));
        profile_company_not_verified_border.setInnerColor(ChatHelper.getColorCompat(getResources(), ColorIds.profile_waring_background));
        profile_company_not_verified_border.setRoundX(verification_view_round);
        profile_company_not_verified_border.setRoundY(verification_view_round);
        company_list_adapter = new VerificationListAdapter(this);
        profile_company_verifications_list = findViewById(app.ui.ResourceIds.profile_company_verifications_list);
        profile_company_verifications_list.setScrollingEnabled(false);
        profile_company_verifications_list.setAdapter(company_list_adapter);

        // Every listener added here has a matching removeListener in onDestroy; dropping either
        // side would leave the callbacks unbalanced.
        EventDispatcher.getInstance().addListener(this, PresenceMessage.getType());
        EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().addListener(this, UserStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        // With no last-used account, nothing is loaded here. The CURRENT AccountStatusMessage
        // later repeats the same check and posts the same task.
        Account account = controller.getLastUsedAccount();
        if(account != null) {
            current_account = account;

            // Without a selected user there is nothing to show, so the activity closes.
            if (selected_user_id == -1) {
                finish();
            } else {
                runOnUiThread(new ParentActivity(this, 7));
            }
        }
    }

    @Override
    public final int getLayoutId() {
        // Returns the MAIN theme color value from ThemeColors.
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the same four message types as onCreate, before the base class tears down.
        EventDispatcher.getInstance().removeListener(this, PresenceMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().removeListener(this, UserStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());

        super.onDestroy();
    }

    @Override
    public void onEvent(final PresenceMessage presence_message) {
        UserInfo user_info = presence_message.getUserInfo();
        if(user_info == null) return;

        // Only presence changes for the shown user that carry a status type lead to UI task 0.
        // Updates about any other user are ignored.
        if(user_info.getId() == selected_user_id) {
            if(presence_message.getUserStatusType() == null) {
                return;
            }
            runOnUiThread(new ParentActivity(this, 0));
        }
    }

    @Override
    public void onEvent(final ConnectionMessage connection_message) {
        // Of all connection events, only XMPP_CONNECTED is acted on, by posting UI task 1.
        if(connection_message.getEventType() == ConnectionMessage.EventType.XMPP_CONNECTED) {
            runOnUiThread(new ParentActivity(this, 1));
        }
    }

    @Override
    public void onEvent(final UserStatusMessage userstatus_message) {
        final UserInfo user_info = userstatus_message.getUserInfo();
        if(user_info == null) return;

        // Status changes about other users are dropped; the shown user's change posts UI task 2.
        if(user_info.getId() == selected_user_id) {
            runOnUiThread(new ParentActivity(this, 2));
        }
    }

    @Override
    public void onEvent(final AccountStatusMessage account_message) {

        // Only CURRENT events replace current_account. The selected-user check mirrors onCreate,
        // so a profile without a user closes as soon as an account becomes current.
        if(account_message.getEventType() == AccountStatusMessage.EventType.CURRENT) {
            current_account = account_message.getAccount();
            if(selected_user_id == -1) {
                finish();
            } else {
                runOnUiThread(new ParentActivity(this, 7));
            }
        }
    }

    public final void showVerificationSheet() {
        // The sheet is created once and reused. Its items and dismiss listener are reset on every
        // call, so it always shows the present contents of missing_identity_providers.
        if(action_sheet == null) {
            action_sheet = new ActionSheet(this, profile_layout, 3, 0);
        }
        action_sheet.setItems(missing_identity_providers);
        action_sheet.setDismissListener(new ItemSelectListener(9, this));
        action_sheet.show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back first closes an open action sheet and consumes the key. With no sheet, or a
                // hidden one, the default back handling runs.
                if (action_sheet != null) {
                    if (action_sheet.popupWindow.isShowing()) {
                        action_sheet.dismiss();
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        bundle.putLong(getResources().getString(StringResources.key_selected_users), selected_user_id);
        bundle.putLong(getResources().getString(StringResources.key_chat_id), chat_id);

        // Arrays are written only when non-null, so onCreate reads null for lists the adapter had
        // no ids for.
        long[] user_ids = user_list_adapter.getVerificationIds();
        if(user_ids != null) {
            bundle.putLongArray(getResources().getString(StringResources.key_user_verification_ids), user_ids);
        }

        long[] company_ids = company_list_adapter.getVerificationIds();
        if(company_ids != null) {
            bundle.putLongArray(getResources().getString(StringResources.key_company_verification_ids), company_ids);
        }

        // Provider ids are copied in list order; for example, three providers give a three-element
        // array under the remaining-provider key.
        if(!missing_identity_providers.isEmpty()) {
            long[] ids = new long[missing_identity_providers.size()];
            int i = 0;
            for(IdentityProvider identity_provider : missing_identity_providers) {
                ids[i] = identity_provider.getId();
                i++;
            }
            bundle.putLongArray(getResources().getString(StringResources.key_remaining_identity_provider_ids), ids);
        }
    }

    /**
     * Needs selected_user_info to be set and the views from onCreate to be bound, because both are
     * used right away. It fills the labels first, then refreshes the status, then loads the
     * verification lists.
     */
    public static void updateProfile(ProfileActivity activity){

        activity.profile_avatar.setUser(activity.selected_user_info);
        activity.profile_name_text.setText(ChatHelper.getUserName(activity, activity.selected_user_info));

        String verified_as = "";
        // The verified-as line appears only if the user is verified and the birth name is
        // non-empty and differs from the first name. For example, birth name B with first name A
        // gives the resource text, then B, then the last name, joined with spaces. Otherwise the
        // text is cleared and hidden.
        if(activity.selected_user_info.getHasUserVerification() && !activity.selected_user_info.getBirthName().isEmpty() && !activity.selected_user_info.getBirthName().equals(activity.selected_user_info.getFirstName())) {
            verified_as = StringUtils.newBuilder(activity.getResources().getString(ResourceIds.hash_69cff6d8af325ee6ed08010c0f593b66), " ")
                    .append(activity.selected_user_info.getBirthName()).append(" ").append(activity.selected_user_info.getLastName()).toString();
            activity.profile_verified_as_text.setText(verified_as);
            activity.profile_verified_as_text.setVisibility(View.VISIBLE);
        } else {
            activity.profile_verified_as_text.setText(verified_as);
            activity.profile_verified_as_text.setVisibility(View.GONE);
        }

        // For private users, the private label fills both the function line and the type line.
        if (activity.selected_user_info.getType() == UserType.PRIVATE) {
            activity.profile_function_text.setVisibility(View.VISIBLE);
            activity.profile_function_text.setText(AppConfig2.getInstance().privateLabel);
            activity.profile_type_text.setText(AppConfig2.getInstance().privateLabel);

        } else {
            String job_title = activity.selected_user_info.getJobTitle();
            String company_name = activity.selected_user_info.getCompanyName();

            String function_label = "";

            // Job title and company name must be non-null because equals is called on them. Job
            // "Dev" with an empty company gives "Dev". Both empty gives "", which hides the view.
            // Both set fills the resource template by replacing %%companyName%% and %%jobTitle%%.
            if (job_title.equals("") || company_name.equals("")) {

                if (!job_title.equals("")) {
                    function_label = job_title;
                } else if (!company_name.equals("")) {
                    function_label = company_name;
                }
            } else {
                function_label = activity.getResources().getString(ResourceIds.hash_16876fea91359733f67585dcdbc07e0b);
                function_label = function_label.replace("%%companyName%%", company_name);
                function_label = function_label.replace("%%jobTitle%%", job_title);
            }
            if (!function_label.isEmpty()) {
                activity.profile_function_text.setText(function_label);
                activity.profile_function_text.setVisibility(View.VISIBLE);
            } else {
                activity.profile_function_text.setVisibility(View.GONE);
            }

            // Types other than COWORKER and CONTACT leave the type text as it was.
            if (activity.selected_user_info.getType() == UserType.COWORKER) {
                activity.profile_type_text.setText(AppConfig2.getInstance().coworkerLabel);

            } else if (activity.selected_user_info.getType() == UserType.CONTACT) {
                activity.profile_type_text.setText(AppConfig2.getInstance().contactLabel);
            }
        }

        // A verified user gets the list and no warning. Otherwise the warning shows only when the
        // call state is enabled and user verification is on in the config. The list is then hidden
        // and cleared, so entries left from an earlier update disappear.
        if(activity.selected_user_info.getHasUserVerification()) {
            activity.profile_user_not_verified_border.setVisibility(View.GONE);
            activity.profile_user_verifications_list.setVisibility(View.VISIBLE);

        } else {
            if (ChatCallState.getInstance(activity).isEnabled() && AppConfig.getInstance().userVerificationEnabled) {
                activity.profile_user_not_verified_border.setVisibility(View.VISIBLE);
            } else {
                activity.profile_user_not_verified_border.setVisibility(View.GONE);
            }
            activity.profile_user_verifications_list.setVisibility(View.GONE);
            activity.user_list_adapter.verifications.clear();
            activity.user_list_adapter.notifyDataSetChanged();
        }

        if(activity.selected_user_info.getHasCompanyVerification()) {
            activity.profile_company_not_verified_border.setVisibility(View.GONE);
            activity.profile_company_verifications_list.setVisibility(View.VISIBLE);

        } else {
            // The company warning follows the same rule plus one more condition: it never shows
            // for private users.
            if (ChatCallState.getInstance(activity).isEnabled() && AppConfig.getInstance().companyVerificationEnabled && activity.selected_user_info.getType() != UserType.PRIVATE) {
                activity.profile_company_not_verified_border.setVisibility(View.VISIBLE);
            } else {
                activity.profile_company_not_verified_border.setVisibility(View.GONE);
            }
            activity.profile_company_verifications_list.setVisibility(View.GONE);
            activity.company_list_adapter.verifications.clear();
            activity.company_list_adapter.notifyDataSetChanged();
        }

        // The status is refreshed before the controller check, so it updates even when there is no
        // controller.
        activity.updateStatus();

        if(activity.controller == null) return;

        // Each restored id is looked up in the verification box. A DbException goes to
        // handleDbException and that id is skipped, as are ids with no stored record.
        if(activity.user_verification_ids != null) {
            for(long verification_id : activity.user_verification_ids) {
                DatabaseCache cache = DatabaseCache.getInstance();
                Verification verification;
                try {
                    verification = (Verification) cache.getVerificationBox().get(verification_id);
                } catch (DbException e) {
                    cache.handleDbException(e);
                    verification = null;
                }
                if(verification != null) {
                    activity.user_list_adapter.addVerification(verification);
                }
            }
        }

        if(activity.company_verification_ids != null) {
            for(long verification_id : activity.company_verification_ids) {
                DatabaseCache cache = DatabaseCache.getInstance();
                Verification verification;
                try {
                    verification = (Verification) cache.getVerificationBox().get(verification_id);
                } catch (DbException e) {
                    cache.handleDbException(e);
                    verification = null;
                }
                if(verification != null) {
                    activity.company_list_adapter.addVerification(verification);
                }
            }
        }

        // This fallback runs only when nothing was restored. It fetches the user's verifications
        // through the controller, splits them with addVerifications, and starts background task 4
        // only when there is a current account.
        if(activity.user_verification_ids == null && activity.company_verification_ids == null) {
            if (activity.selected_user_info != null) {
                if(activity.selected_user_info.getHasUserVerification() || activity.selected_user_info.getHasCompanyVerification()) {
                    List<Verification> verifications = activity.controller.getAllVerifications(activity.selected_user_info);
                    activity.addVerifications(verifications);
                    if(activity.current_account != null) {
                        new Thread(new ParentActivity(activity, 4)).start();
                    }
                }
            }
        }
    }

    /**
     * Shows the first status that applies: invited, then inactive, then online, busy or away
     * presence. Returns early while the view or user info is missing.
     */
    public final void updateStatus(){

        if(profile_status_text == null) {
            return;
        }
        if(selected_user_info == null) {
            return;
        }

        if(selected_user_info.isInviteUser()) {
            profile_status_text.setText(getResources().getString(ResourceIds.hash_534cc50af3abefdea94f7fb6b0a23f88));
            return;
        }

        //Not active
        if(!selected_user_info.isActive()) {
            profile_status_text.setText(getResources().getString(ResourceIds.hash_5a2083d3813f4dd8785574c5a9aa0a11));
            return;
        }
        // Presence is looked up by the user's jid; any status other than the three checked below
        // leaves new_status null.
        PresenceStatus presence_status = ChatManager2.getInstance(this).getPresence(selected_user_info.getJid());

        String new_status = null;
        if(presence_status == PresenceStatus.ONLINE) {
            new_status = getResources().getString(ResourceIds.hash_838fcf6835080932b9fb4e238d4f40b4);
        } else if(presence_status == PresenceStatus.BUSY) {
            new_status = getResources().getString(ResourceIds.hash_6ebaa110e8d59a264e167f0ac877920d);
        } else if(presence_status == PresenceStatus.AWAY) {
            new_status = getResources().getString(ResourceIds.hash_20a7a3d616871de146071d8ee6ec6ab3);
        }

        if(new_status != null) {
            profile_status_text.setText(new_status);
            return;
        }

        // With no known presence, the text is blanked when there is no account or it is not
        // connected. Otherwise background task 3 is started.
        Account account = controller.getLastUsedAccount();
        if(account == null) {
            profile_status_text.setText("");
            return;
        }
        if(!ChatManager2.isAccountConnected(account)) {
            profile_status_text.setText("");
            return;
        }

        new Thread(new ParentActivity(this, 3)).start();
    }

    /**
     * A verification whose provider is null or throws MissingModelException is skipped. USER ones
     * go to the user list, COMPANY ones to the company list, and any other type is dropped.
     */
    public final void addVerifications(List<Verification> verifications){

        for(Verification verification : verifications) {

            IdentityProvider identity_provider = null;
            try {
                identity_provider = verification.getIdentityProvider();
            } catch (MissingModelException e) {
            }
            if(identity_provider == null) continue;

            if(verification.getVerificationType() == VerificationType.USER) {
                user_list_adapter.addVerification(verification);
                continue;
            }
            if(verification.getVerificationType() == VerificationType.COMPANY) {
                company_list_adapter.addVerification(verification);
            }
        }
    }
}
