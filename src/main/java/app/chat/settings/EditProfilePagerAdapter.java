/*
 * Builds the pages of a ViewPager for editing the last-used account's profile. Only position
 * PAGE_INDEX_PROFILE gets content: name and job-title fields, an avatar, a list of
 * identity-provider verifications and account actions. Other positions, or a missing user, get an
 * empty container with a capped width. The adapter keeps the inflated views in public fields so
 * that ProfileActionListener, ProfileClickListener and the background ProfileDataLoader can read
 * and update them, and destroyItem clears most of those fields again. updateVerifications fills
 * the list from cached provider ids or from the account manager, and setUserInfo swaps the user
 * and redraws, optionally forcing a full reload.
 */
package app.chat.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.R;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.Verification;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.BorderLayout;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.InputFieldView;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.SmallRoundedButton;

import io.objectbox.exception.DbException;

import java.util.List;

import app.store.DatabaseCache;
import app.error.MissingModelException;
import app.emoji.ChatCallState;
import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import app.pager.PageTypes;
import types.VerificationType;
import androidx.viewpager.widget.PagerAdapter;
import config.ThemeColor;

import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

public final class EditProfilePagerAdapter extends PagerAdapter {

    /**
     * Position of the only page inflated with content. It is also the mode handed to the
     * ProfileActionListener shared by the not-verified banner and the add-verification button.
     */
    public static final int PAGE_INDEX_PROFILE = 0;

    public final Context context;
    /**
     * Set only when the context is an EditProfileActivity and null otherwise; the newsletter and
     * photo click handlers read it.
     */
    public EditProfileActivity activity;

    /**
     * Created by the first profile instantiateItem and kept across page recreation.
     * updateVerifications and addVerifications return early while it is null.
     */
    public IdentityProviderAdapter verificationAdapter;
    /**
     * Assigned each time the profile page is built; destroyItem does not clear these, unlike the
     * fields below.
     */
    public CustomTextView noVerificationsText;
    public CustomTextView notVerifiedText;
    public BorderLayout notVerifiedLayout;

    /**
     * Null while no profile page exists, because destroyItem for position 0 clears them.
     * ProfileActionListener reads them when saving.
     */
    public InputFieldView firstNameField;
    public InputFieldView lastNameField;
    public InputFieldView jobTitleField;

    public Avatar avatar;
    public CustomTextView forgotButton;
    public OptionText newsletterButton;
    public ActionSheet progressDialog;

    /**
     * Obtained once in the constructor; supplies the last-used account, the stored verifications
     * and the background sync.
     */
    public final AccountManager client;
    /**
     * The constructor sets userInfo only when this is non-null, and leaves userInfo null if
     * reading the user throws MissingModelException.
     */
    public Account account;
    public UserInfo userInfo;
    /**
     * Identity-provider ids looked up in the local database. When null, updateVerifications takes
     * verifications from the account manager and starts a sync instead; setUserInfo with reset
     * clears it.
     */
    public long[] verificationIds;

    /**
     * Set true by ProfileDataLoader once the locked attributes have been fetched, so
     * updateVerifications does not start that fetch again; cleared by setUserInfo with reset.
     */
    public boolean userInfoLoaded;
    /**
     * Bound to the Looper of the constructing thread. Background loaders post their results
     * through it so that view work runs on that thread.
     */
    public final Handler handler;

    /**
     * Optional field texts and enabled flags. When present, they override the userInfo values
     * while the profile page is built.
     */
    public Bundle savedState;

    public EditProfilePagerAdapter(Context context) {
        this.context = context;
        if(context instanceof EditProfileActivity) {
            this.activity = (EditProfileActivity) context;
        }
        this.userInfoLoaded = false;
        this.handler = new Handler();
        this.client = AccountManager.getInstance(this.context);
        try {
            this.account = this.client.getLastUsedAccount();
            if(this.account != null) {
                this.userInfo = this.account.getUser();
            }
        } catch(MissingModelException ignored) {}
    }

    @Override
    public final int getCount() {
        // Page count comes from PageTypes; only PAGE_INDEX_PROFILE receives content, so any
        // further positions are empty containers.
        return PageTypes.values(1).length;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Each page's key object is the root layout returned by instantiateItem.
        return view == obj;
    }

    @Override
    public final int getItemPosition(@NonNull Object obj) {
        // positions are never kept, so pages are always recreated
        return -2;
    }

    /**
     * Adds a fresh RelativeLayout to the container for every position and caps its width. Only for
     * the profile position with a loaded user does it inflate the edit layout, fill it from
     * userInfo and savedState, and wire the listeners. Early returns still leave the empty layout
     * attached, and destroyItem removes it later.
     */
    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = this.context;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Adding the layout first gives it LayoutParams from the container, which the width
        // assignment below relies on.
        container.addView(relativeLayout);
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(layoutInflater == null) {
            return relativeLayout;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int listMaxWidth = context.getResources().getDimensionPixelSize(DimenIds.list_max_width);
        // Example: a 1080 px screen with a 720 px list_max_width gives a 720 px page, while a 600
        // px screen keeps 600 px.
        relativeLayout.getLayoutParams().width = Math.min(listMaxWidth, screenWidth);

        // Without a user there is nothing to edit, so the page stays empty.
        if(this.userInfo == null) {
            return relativeLayout;
        }
        if(position != PAGE_INDEX_PROFILE) {
            return relativeLayout;
        }
        layoutInflater.inflate(LayoutResources.vcard_edit_layout, relativeLayout);
        ProfileActionListener clickListener;
        CustomTextView textView;
        SmallRoundedButton button;

        clickListener = new ProfileActionListener(this, container, PAGE_INDEX_PROFILE);
        this.notVerifiedLayout = relativeLayout.findViewById(ResourceIds.edit_profile_not_verified_layout);
        this.notVerifiedLayout.setInnerColor(ChatHelper.getColorCompat(context.getResources(),
                ColorIds.chat_message_mail_warning));
        this.notVerifiedLayout.setBorderColor(ChatHelper.getColorCompat(context.getResources(),
                ColorIds.chat_message_mail_warning_edge));
        this.notVerifiedLayout.setOnClickListener(clickListener);
        this.notVerifiedText = relativeLayout.findViewById(ResourceIds.edit_profile_not_verified_text);
        this.noVerificationsText = relativeLayout.findViewById(
                ResourceIds.edit_profile_user_has_no_verifications_text);
        // The existing adapter is reused so the verification list survives page recreation; taps
        // on its items go to ProfileClickListener mode 0.
        if(this.verificationAdapter == null) {
            this.verificationAdapter = new IdentityProviderAdapter(this.context);
            this.verificationAdapter.largeLayout = false;
            this.verificationAdapter.notifyDataSetChanged();
            this.verificationAdapter.itemClickListener = new ProfileClickListener(this, 0);
        }
        RelativeLayout linearLayout = relativeLayout.findViewById(
                ResourceIds.edit_profile_user_verifications_layout);
        SmallRoundedButton smallRoundedButton = relativeLayout.findViewById(
                ResourceIds.edit_profile_add_user_verification);
        smallRoundedButton.setText(R.string.hash_fb68b66a4b8ccbef24a73069db1bee70);
        smallRoundedButton.setColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.BUTTON));
        smallRoundedButton.setOnClickListener(clickListener);
        CustomTextView customTextView = relativeLayout.findViewById(
                ResourceIds.edit_profile_user_verifications_text);
        customTextView.setLight(true);
        CustomListView customListView = relativeLayout.findViewById(
                ResourceIds.edit_profile_user_verifications_list);
        customListView.setScrollingEnabled(false);
        customListView.setAdapter(this.verificationAdapter);
        // Must run after notVerifiedLayout, notVerifiedText and noVerificationsText are found,
        // since it sets their visibility and text.
        updateVerifications();
        CustomTextView customTextView2 = relativeLayout.findViewById(
                ResourceIds.edit_profile_account_actions_text);
        customTextView2.setLight(true);
        this.newsletterButton = relativeLayout.findViewById(ResourceIds.edit_profile_account_newsletter_button);
        // The option appears only when the account may subscribe. Its chosen text reflects the
        // current subscription, and taps go to ProfileClickListener mode 1. Otherwise the button
        // and its divider are hidden.
        if(this.account.isCanSubscribeNewsletter()) {
            this.newsletterButton.setText(R.string.hash_ffb7e666a70151215b4c55c6268d7d72);
            if(this.account.isNewsletter()) {
                this.newsletterButton.setChosen(R.string.hash_d518047b65465e371339a86c891e632b);
            } else {
                this.newsletterButton.setChosen(R.string.hash_f734eb01c9b9d0d81e39b6d9cb4981a6);
            }
            this.newsletterButton.setOnClickListener(new ProfileClickListener(this, 1));
        } else {
            this.newsletterButton.setVisibility(View.GONE);
            relativeLayout.findViewById(ResourceIds.edit_profile_account_newsletter_divider)
                    .setVisibility(View.GONE);
        }
        this.forgotButton = relativeLayout.findViewById(ResourceIds.edit_profile_account_forgot_button);
        // Mode 2 falls into that listener's default branch, which acts only when the account has
        // an email.
        this.forgotButton.setOnClickListener(new ProfileActionListener(this, container, 2));
        CustomTextView deleteButton = relativeLayout.findViewById(ResourceIds.edit_profile_account_delete_button);
        // Shared accounts get no delete option. Otherwise ProfileClickListener mode 3, its default
        // branch, opens LoginActivity for this account.
        if(this.account.isShared()) {
            deleteButton.setVisibility(View.GONE);
            relativeLayout.findViewById(ResourceIds.edit_profile_account_forgot_divider).setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(new ProfileClickListener(this, 3));
        }
        // One listener serves both the avatar and the edit-photo text, so either one starts
        // EditPhotoActivity.
        ProfileClickListener photoClickListener = new ProfileClickListener(this, 2);
        this.avatar = relativeLayout.findViewById(ResourceIds.edit_profile_avatar);
        this.avatar.setVerificationSize(context.getResources()
                .getDimensionPixelSize(DimenIds.profile_activity_avatar_verification_size));
        this.avatar.setShowStatus(false);
        this.avatar.setOnClickListener(photoClickListener);
        this.avatar.setDefaultColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.activity_background));
        if(this.userInfo != null) {
            this.avatar.setUser(this.userInfo);
        }
        textView = relativeLayout.findViewById(ResourceIds.edit_profile_edit_photo_text);
        textView.setOnClickListener(photoClickListener);
        this.firstNameField = relativeLayout.findViewById(ResourceIds.edit_profile_first_name);
        this.firstNameField.setText(this.userInfo.getFirstName());
        this.firstNameField.setSingleLine(true);
        this.firstNameField.setLabel(R.string.hash_b2a451cec39cd48f2475bf74bac52f3e, false);
        this.lastNameField = relativeLayout.findViewById(ResourceIds.edit_profile_last_name);
        this.lastNameField.setText(this.userInfo.getLastName());
        this.lastNameField.setSingleLine(true);
        this.lastNameField.setLabel(R.string.hash_4e6d92d5c8a58f0552eeb6bb8bf3db47, false);
        this.jobTitleField = relativeLayout.findViewById(ResourceIds.edit_profile_job_title);
        this.jobTitleField.setText(this.userInfo.getJobTitle());
        this.jobTitleField.setSingleLine(true);
        this.jobTitleField.setLabel(R.string.hash_d3a3de911ecb6a276e308719e0c3733c, false);
        // Private accounts hide the job title; ProfileActionListener then saves an empty job title
        // instead of reading this field.
        if(this.account.isPrivateAccount()) {
            this.jobTitleField.setVisibility(View.GONE);
        }
        button = relativeLayout.findViewById(ResourceIds.edit_profile_save_vcard_button);
        button.setText(R.string.hash_6ca9bfa0d2157b274751140927893201);
        button.setColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.BUTTON));
        // Mode 1 writes the edited names and job title into userInfo.
        button.setOnClickListener(new ProfileActionListener(this, container, 1));
        // Saved values override those just taken from userInfo. A missing string key keeps the
        // userInfo text, and a missing enabled flag defaults to true.
        Bundle bundle = this.savedState;
        if(bundle != null) {
            String string = bundle.getString(this.context.getResources().getString(StringResources.key_first_name));
            if(string != null) {
                this.firstNameField.setText(string);
            }
            this.firstNameField.setEnabled(this.savedState.getBoolean(context.getResources()
                    .getString(StringResources.key_first_name_editable), true));
            string = this.savedState.getString(context.getResources().getString(StringResources.key_last_name));
            if(string != null) {
                this.lastNameField.setText(string);
            }
            this.lastNameField.setEnabled(this.savedState.getBoolean(context.getResources()
                    .getString(StringResources.key_last_name_editable), true));
            string = this.savedState.getString(context.getResources().getString(StringResources.key_job_title));
            if(string != null) {
                this.jobTitleField.setText(string);
            }
            this.jobTitleField.setEnabled(this.savedState.getBoolean(context.getResources()
                    .getString(StringResources.key_job_title_editable), true));
        }
        return relativeLayout;
    }

    /**
     * Removes the page root. For position 0 it also drops the view references, so setUserInfo
     * skips the avatar once the page is gone; the verification adapter and the banner views are
     * kept.
     */
    @Override
    public final void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        ((ViewPager) viewGroup).removeView((View) obj);
        if(i == 0) {
            this.avatar = null;
            this.firstNameField = null;
            this.lastNameField = null;
            this.jobTitleField = null;
            this.newsletterButton = null;
            this.forgotButton = null;
        }
    }

    /**
     * Refills the verification list and sets the banner's visibility. With cached ids, each id is
     * looked up in the local identity-provider store. Without them, stored verifications are shown
     * at once and ProfileDataLoader mode 0 syncs in the background, posting its result through the
     * handler. Requires userInfo to be non-null.
     */
    public final void updateVerifications() {
        if(this.verificationAdapter == null) {
            return;
        }
        // Cleared before refilling so each call shows only the current set.
        this.verificationAdapter.providers.clear();
        this.verificationAdapter.notifyDataSetChanged();
        if(this.verificationIds != null) {
            for(long id : this.verificationIds) {
                DatabaseCache databaseCache = DatabaseCache.getInstance();
                IdentityProvider identityProvider;
                try {
                    identityProvider = (IdentityProvider) databaseCache.identityProviderBox().get(id);
                } catch(DbException e) {
                    databaseCache.handleDbException(e);
                    identityProvider = null;
                }
                if(identityProvider != null) {
                    this.verificationAdapter.addProvider(identityProvider);
                }
            }
            if (this.verificationAdapter.isEmpty()) {
                this.noVerificationsText.setVisibility(View.VISIBLE);
            } else {
                this.noVerificationsText.setVisibility(View.GONE);
            }
        } else {
            // addVerifications sets the empty-state text here, since this branch does not reach
            // the check above.
            addVerifications(this.client.getAllVerifications(this.userInfo));
            new Thread(new ProfileDataLoader(this, 0)).start();
        }
        // A verified user never sees the banner. The locked attributes are fetched at most once
        // per user, until setUserInfo with reset allows another fetch.
        if (this.userInfo.getHasUserVerification()) {
            this.notVerifiedLayout.setVisibility(View.GONE);
            if(!this.userInfoLoaded) {
                new Thread(new ProfileDataLoader(this, 1)).start();
            }
            return;
        }
        Context context = this.context;
        ChatCallState callState = ChatCallState.getInstance(context);
        // The warning needs a call-state account with every one of these flags true; a null
        // account or any false flag hides the banner.
        if(callState.account == null || !callState.account.getCompanyActive()
                || !callState.account.isCanVerifyAccount() || !callState.account.isUseVerificationServices()
                || !callState.account.isShowVerificationWarning()) {
            this.notVerifiedLayout.setVisibility(View.GONE);
        } else {
            this.notVerifiedLayout.setVisibility(View.VISIBLE);
            String user_not_verified = context.getResources()
                    .getString(R.string.hash_ff6ec8350526ee4e68578d2ed0b3406a);
            // The two strings are joined with a space, and the range from the first string's
            // length to the full length is passed for coloring. Example: with a 17-character first
            // part and a 12-character second part, the range is 17 to 30.
            String not_verified_click_to_chat = user_not_verified + " " + context.getResources()
                    .getString(R.string.hash_658c6bdacd7338e7ba6acc558834a4c0);
            int color = ChatHelper.getColorCompat(context.getResources(), ColorIds.go_to_chat_text);
            this.notVerifiedText.setText(ChatHelper.createForegroundSpannable(color, user_not_verified.length(),
                    not_verified_click_to_chat.length(), not_verified_click_to_chat));
        }
    }

    /**
     * Replaces the shown user. With reset, the cached ids and the loaded flag are also cleared, so
     * updateVerifications reloads from the account manager and fetches the locked attributes
     * again. Without reset, the cached ids are reused.
     */
    public final void setUserInfo(UserInfo userInfo, boolean reset) {
        this.userInfo = userInfo;
        if (this.avatar != null) {
            this.avatar.setUser(this.userInfo);
        }
        if (reset) {
            this.userInfoLoaded = false;
            this.verificationIds = null;
        }
        updateVerifications();
    }

    public final void addVerifications(List<Verification> verifications) {
        if(this.verificationAdapter == null) {
            return;
        }
        // Each list given is the whole of the user's verifications: it replaces the one shown.
        this.verificationAdapter.providers.clear();
        this.verificationAdapter.notifyDataSetChanged();
        // Only USER-type verifications are listed. If loading the provider throws
        // MissingModelException, identityProvider stays null and is still passed to addProvider.
        for(Verification verification : verifications) {
            if(verification.getVerificationType() != VerificationType.USER) {
                continue;
            }
            IdentityProvider identityProvider = null;
            try {
                identityProvider = verification.getIdentityProvider();
            } catch(MissingModelException ignored) {}
            this.verificationAdapter.addProvider(identityProvider);
        }
        // The empty-state text shows exactly when nothing was added.
        if (this.verificationAdapter.isEmpty()) {
            this.noVerificationsText.setVisibility(View.VISIBLE);
        } else {
            this.noVerificationsText.setVisibility(View.GONE);
        }
    }
}
