/*
 * Builds and tears down the pages of a settings pager for one chat: general options, members,
 * attachments and disclaimers, chosen by position 0 to 3. instantiateItem creates a padded
 * container, adds it to the pager, inflates the layout for that position and wires its views to
 * listener objects that each receive this adapter. destroyItem removes the view and clears the
 * page's list adapter and its pageViews slot. Shared state lives in public fields: chatSettings
 * supplies the values the toggles show, subjectDraft carries unsaved subject text across rebuilds,
 * and subjectField, autoCloseOption, autoExpireOption and the two list adapters point at views of
 * the pages currently built. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages from this state.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.R;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatDisclaimer;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.BorderLayout;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.InputFieldView;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.OptionToggle;

import app.clicks.ChatOptionClickListener;
import app.clicks.ClickHandler;
import types.ChatType;
import types.SortOrder;
import app.chat.util.ChatHelper;
import app.conference.PaddedCenteringLayout;
import app.disclaimer.DisclaimerComparator;
import app.emoji.ChatCallState;
import app.error.MissingModelException;
import app.pager.PageTypes;
import app.picker.SubjectTextWatcher;
import app.config.AppConfig2;
import config.ThemeColor;
import app.ui.ChoiceClickListener;
import app.ui.ColorIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.ViewType;

import java.util.ArrayList;
import java.util.Collections;

public final class ChatSettingsPagerAdapter extends PagerAdapter {

    /**
     * Read for the private-account checks, the mail-conversation permission and the company id
     * used to sort disclaimers.
     */
    public final Account account;
    /**
     * Source of every toggle and chosen value on the advanced part of the general page; it is only
     * read here, never written.
     */
    public final ChatSettingsState chatSettings;
    public final Context context;
    /**
     * Set only when the context is an Activity, otherwise null; it is handed to each new
     * MemberListAdapter.
     */
    public Activity activity;
    /**
     * May be null, in which case every page is an empty container.
     */
    public Chat chat;
    public ChatSettingsActivity chatSettingsActivity;
    /**
     * When non-null it wins over the chat's stored subject each time the general page is built, so
     * typed text survives a page rebuild.
     */
    public String subjectDraft;

    public final AccountManager client;
    public final ChatCallState chatFeatures;
    /**
     * One slot per pager position holding the container built for it; null before instantiation,
     * after destroyItem, or when the chat was null.
     */
    public final View[] pageViews;
    /**
     * Non-null only while the members page exists; destroyItem for position 1 sets it back to
     * null.
     */
    public MemberListAdapter membersAdapter;
    public InputFieldView subjectField;
    /**
     * Copied into each MemberListAdapter when the members page is built, so changing it later only
     * takes effect after that page is rebuilt.
     */
    public View.OnClickListener memberClickListener;

    /**
     * Non-null only while the disclaimers page exists; destroyItem for position 3 clears it.
     */
    public VerificationListAdapter disclaimersAdapter;
    /**
     * Assigned only when the advanced options block of the general page is built; destroyItem does
     * not clear these two.
     */
    public OptionText autoCloseOption;
    public OptionText autoExpireOption;

    /**
     * Keeps the context and, when it is one, also the Activity and ChatSettingsActivity views of
     * it; the two casts are independent, so both fields can be set from the same object.
     */
    public ChatSettingsPagerAdapter(
            Context context,
            Chat chat,
            Account account,
            ChatSettingsState state
    ) {
        this.context = context;
        this.chat = chat;
        this.account = account;
        this.chatSettings = state;
        if (context instanceof Activity) this.activity = (Activity) context;
        if (context instanceof ChatSettingsActivity)
            this.chatSettingsActivity = (ChatSettingsActivity) context;

        this.chatFeatures = ChatCallState.from(context);
        this.client = AccountManager.getInstance(context);

        // Sized with the same call getCount uses, so any valid position indexes this array
        // directly.
        this.pageViews = new View[PageTypes.getPageTypes(4).length];
    }

    /**
     * The position doubles as the page type, so the list adapter cleared here is the one created
     * by instantiateItem for the same position.
     */
    @Override
    public void destroyItem(ViewGroup parent, int pageType, Object object) {
        if (pageType == 1 /* MEMBERS */) {
            // Dropping the adapter stops later code from updating a list whose view is being
            // removed.
            this.membersAdapter = null;
        } else if (pageType == 3 /* DISCLAIMERS */) {
            this.disclaimersAdapter = null;
        }

        ((ViewPager) parent).removeView((View) object);
        // Emptying the slot keeps pageViews in step with the pages the pager currently holds.
        this.pageViews[pageType] = null;
    }

    @Override
    public int getCount() {
        return PageTypes.getPageTypes(4).length;
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and recreate every page on
     * notifyDataSetChanged, so each page reflects the current chat, chatSettings and subjectDraft,
     * at the cost of rebuilding all of them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns the container view itself as the page key, which isViewFromObject relies on.
     * Everything after the container setup depends on a non-null chat and inflater.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, int pageType) {
        Context context = this.context;

        // The container's current paddings and the default maximum width from resources are copied
        // into its fields before layoutChildren is called.
        PaddedCenteringLayout pagerView = new PaddedCenteringLayout(context);
        pagerView.paddingLeft = pagerView.getPaddingLeft();
        pagerView.paddingTop = pagerView.getPaddingTop();
        pagerView.paddingRight = pagerView.getPaddingRight();
        pagerView.paddingBottom = pagerView.getPaddingBottom();
        pagerView.innerWidth = pagerView.getWidth() - pagerView.paddingLeft - pagerView.paddingRight;
        pagerView.innerHeight = pagerView.getHeight() - pagerView.paddingTop - pagerView.paddingBottom;
        pagerView.maxWidth = context.getResources().getDimensionPixelSize(R.dimen.max_size_layout_default_max_width);
        pagerView.maxHeight = 0;
        pagerView.layoutChildren();
        pagerView.setBackgroundResource(ColorIds.list_background);

        // The container is added before the null checks, so even with no chat the pager receives a
        // view matching the returned key.
        parent.addView(pagerView);

        // This early return skips the pageViews assignment at the end, leaving that slot null.
        if (chat == null) return pagerView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return pagerView;

        Chat chat = this.chat;
        Account account = this.account;
        ChatCallState features = this.chatFeatures;
        boolean hasContent = true;

        // General page: closed notice, avatar, subject, command rows and, for owners and admins,
        // the advanced options.
        if (pageType == 0 /* GENERAL */) {
            inflater.inflate(LayoutResources.chat_settings_general_layout, pagerView);

            TextView closedChatText;
            BorderLayout closedChatLayout = pagerView.findViewById(ResourceIds.chat_settings_closed_chat_layout);
            // The warning banner appears only for a closed multi-user chat; every other chat hides
            // it.
            if (chat.isMultiUserChat() && chat.isClosed()) {
                closedChatLayout.setInnerColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_message_mail_warning));
                closedChatLayout.setBorderColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.chat_message_mail_warning_edge));

                closedChatText = pagerView.findViewById(ResourceIds.chat_settings_closed_chat_text);
                closedChatText.setText(AppConfig2.get().chatClosedNotice);

            } else {
                closedChatLayout.setVisibility(View.GONE);
            }

            CustomTextView editPhotoText;
            Avatar avatarView = pagerView.findViewById(ResourceIds.chat_settings_avatar);
            editPhotoText = pagerView.findViewById(ResourceIds.chat_settings_edit_photo_text);

            // Only multi-user chats show an avatar; it stays visible once closed but loses its
            // edit action and label.
            if (chat.isMultiUserChat()) {
                avatarView.setDefaultColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.activity_background));
                avatarView.setShowVerifications(false);
                avatarView.setChat(chat);

                if (!chat.isClosed()) {
                    // One listener with action code 4 serves both the avatar and its label, so
                    // either tap starts the same action.
                    ChatSettingsClickListener clickListener = new ChatSettingsClickListener(this, 4);
                    avatarView.setOnClickListener(clickListener);
                    editPhotoText.setOnClickListener(clickListener);
                } else {
                    editPhotoText.setVisibility(View.GONE);
                }
            } else {
                avatarView.setVisibility(View.GONE);
                editPhotoText.setVisibility(View.GONE);
            }

            this.subjectField = pagerView.findViewById(ResourceIds.chat_settings_subject);
            subjectField.setTitle(AppConfig2.get().subjectTitle, false);
            subjectField.setSingleLine(true);

            // A closed chat gets a disabled field and no watcher, so edits there never reach the
            // adapter.
            if (chat.isClosed()) {
                subjectField.setEnabled(false);
            } else {
                SubjectTextWatcher subjectTextWatcher = new SubjectTextWatcher(2, this);
                subjectField.editText.addTextChangedListener(subjectTextWatcher);
            }

            // Example: the user typed "Team" and the pager rebuilt via notifyDataSetChanged; the
            // field shows "Team" rather than the stored subject. The watcher was added first, so
            // this setText also reaches it.
            if (subjectDraft != null) {
                subjectField.setText(subjectDraft);
            } else {
                subjectField.setText(chat.getSubject());
            }

            // The field is filled even when hidden here, for one-to-one chats or private accounts.
            if (!chat.isMultiUserChat() || account.isPrivateAccount()) {
                subjectField.setVisibility(View.GONE);
            }


            // Commands category

            CustomTextView category = pagerView.findViewById(ResourceIds.chat_settings_category_commands);
            category.setLight(true);

            RelativeLayout optionLayout;
            // From here hasContent tracks whether any command row or the advanced block is shown;
            // if none is, the "nothing to do" text at the end stays visible.
            hasContent = false;

            // The download row and its divider appear only when the feature is enabled.
            if (features.isDownloadEnabled()) {
                // Download
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_download_layout);
                View.OnClickListener defaultOnClickListener = new DownloadChatClickListener(this);
                optionLayout.setOnClickListener(defaultOnClickListener);
                hasContent = true;
            } else {
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_download_layout);
                optionLayout.setVisibility(View.GONE);
                pagerView.findViewById(ResourceIds.chat_settings_download_divider).setVisibility(View.GONE);
            }

            // Leaving (action 0) is offered only for open multi-user chats.
            if (chat.isMultiUserChat() && !chat.isClosed()) {
                // Leave
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_leave_layout);
                View.OnClickListener defaultOnClickListener = new ChatSettingsClickListener(this, 0);
                optionLayout.setOnClickListener(defaultOnClickListener);

                TextView descriptionView = pagerView.findViewById(ResourceIds.chat_settings_leave_title);
                AppConfig2.get();
                descriptionView.setText(AppConfig2.get().leaveChatTitle);

                descriptionView = pagerView.findViewById(ResourceIds.chat_settings_leave_subtitle);
                AppConfig2.get();
                descriptionView.setText(AppConfig2.get().leaveChatSubtitle);
                hasContent = true;
            } else {
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_leave_layout);
                optionLayout.setVisibility(View.GONE);
                pagerView.findViewById(ResourceIds.chat_settings_leave_divider).setVisibility(View.GONE);
            }

            // Closing (action 1) requires owner or admin rights, an open multi-user chat and a
            // non-private account.
            if ((chat.isOwner() || chat.isAdmin()) && chat.isMultiUserChat() && !chat.isClosed() && !account.isPrivateAccount()) {
                // Close
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_close_layout);
                View.OnClickListener defaultOnClickListener = new ChatSettingsClickListener(this, 1);
                optionLayout.setOnClickListener(defaultOnClickListener);

                TextView descriptionView = pagerView.findViewById(ResourceIds.chat_settings_close_title);
                descriptionView.setText(AppConfig2.get().closeChatTitle);

                descriptionView = pagerView.findViewById(ResourceIds.chat_settings_close_subtitle);
                descriptionView.setText(AppConfig2.get().closeChatSubtitle);
                hasContent = true;
            } else {
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_close_layout);
                optionLayout.setVisibility(View.GONE);
            }

            // Removing the thread (action 2) is offered only once a multi-user chat is closed,
            // which is exactly when Leave and Close are hidden.
            if (chat.isMultiUserChat() && chat.isClosed()) {
                // Remove thread
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_remove_thread_layout);
                View.OnClickListener defaultOnClickListener = new ChatSettingsClickListener(this, 2);
                optionLayout.setOnClickListener(defaultOnClickListener);

                TextView descriptionView = pagerView.findViewById(ResourceIds.chat_settings_remove_thread_title);
                descriptionView.setText(AppConfig2.get().removeThreadTitle);

                descriptionView = pagerView.findViewById(ResourceIds.chat_settings_remove_thread_subtitle);
                descriptionView.setText(AppConfig2.get().removeThreadSubtitle);
                hasContent = true;
            } else {
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_remove_thread_layout);
                optionLayout.setVisibility(View.GONE);
            }
            TextView threadSubTitle = pagerView.findViewById(ResourceIds.chat_settings_remove_thread_subtitle);
            threadSubTitle.setText(AppConfig2.get().removeThreadSubtitle);

            // Remove (action 3) and Block (action 5) are shown together only for contact chats on
            // non-private accounts; the else branch hides both rows and the divider.
            if (chat.getType() == ChatType.CONTACT && !account.isPrivateAccount()) {
                // Remove contact
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_remove_contact_layout);
                View.OnClickListener defaultOnClickListener = new ChatSettingsClickListener(this, 3);
                optionLayout.setOnClickListener(defaultOnClickListener);

                // Block contact
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_block_contact_layout);
                defaultOnClickListener = new ChatSettingsClickListener(this, 5);
                optionLayout.setOnClickListener(defaultOnClickListener);
            } else {
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_remove_contact_layout);
                optionLayout.setVisibility(View.GONE);
                pagerView.findViewById(ResourceIds.chat_settings_remove_contact_divider).setVisibility(View.GONE);
                optionLayout = pagerView.findViewById(ResourceIds.chat_settings_block_contact_layout);
                optionLayout.setVisibility(View.GONE);
            }


            // Options category

            OptionToggle option;

            // The advanced block needs an open multi-user chat, an account in the chat features
            // with an active company that is not private, owner or admin rights, and the
            // advanced-settings feature; otherwise the whole block and its divider are hidden.
            if (!chat.isClosed()
                    && chat.isMultiUserChat()
                    && features.account != null
                    && chat != null
                    && chat.isMultiUserChat()
                    && features.account.getCompanyActive()
                    && !features.account.isPrivateAccount()
                    && (chat.isOwner() || chat.isAdmin())
                    && chat.isFeatureAdvancedThreadSettings()) {

                category = pagerView.findViewById(ResourceIds.chat_settings_category_options);
                category.setLight(true);

                hasContent = true;

                // Allow member invite
                option = pagerView.findViewById(ResourceIds.chat_settings_allow_member_invite_option);
                option.setText(R.string.hash_372792371e56761bb9486e7fb75e5449);
                option.setOnClickListener(new OptionToggleListener(this, option, 3));
                option.setOn(chatSettings.allowMemberInvite);

                // Show message history warning
                RelativeLayout historyOffWarningLayout = pagerView.findViewById(ResourceIds.chat_settings_show_message_history_off_warning);

                // The warning starts hidden when history is on; ChoiceClickListener gets the
                // warning layout so it can show or hide it when the toggle changes.
                if (chatSettings.showMessageHistory) {
                    historyOffWarningLayout.setVisibility(View.GONE);
                }

                // Show message history
                option = pagerView.findViewById(ResourceIds.chat_settings_show_message_history_option);
                option.setText(R.string.hash_43a60b791d751d6bae6d5000dec05bbb);
                option.setOnClickListener(new ChoiceClickListener(this, option, historyOffWarningLayout, 2));
                option.setOn(chatSettings.showMessageHistory);


                this.autoCloseOption = pagerView.findViewById(ResourceIds.chat_settings_auto_close_option);
                this.autoCloseOption.setText(R.string.hash_ca8c7ec2b341778e0448b0abbd546610);
                autoCloseOption.setOnClickListener(new ClickHandler(6, this, autoCloseOption));

                // closeAfter is in days. Example: 7 days times DAY_IN_MILLIS gives 604,800,000 ms,
                // which formatTimeAgo turns into text; auto-close off or a count of 0 or less
                // shows the default label instead.
                long autoCloseDays = chatSettings.closeAfter;
                if (chatSettings.autoClose && autoCloseDays > 0) {
                    this.autoCloseOption.setChosen(ChatHelper.formatTimeAgo(context.getResources(), autoCloseDays * DateUtils.DAY_IN_MILLIS));
                } else {
                    this.autoCloseOption.setChosen(R.string.hash_b092e22b0fbe4cd8b900adc3c88242ba);
                }

                this.autoExpireOption = pagerView.findViewById(ResourceIds.chat_settings_auto_expire_option);
                this.autoExpireOption.setText(R.string.hash_586348707fce831f4ace1bf406c7ef84);
                // Both auto options use ClickHandler code 6; the option view passed in is what
                // tells the two apart.
                autoExpireOption.setOnClickListener(new ClickHandler(6, this, autoExpireOption));

                // expireAfter is in seconds, so it is multiplied by 1000. Example: 3600 becomes
                // 3,600,000 ms before formatting.
                long autoExpireSeconds = chatSettings.expireAfter;
                if (chatSettings.autoExpire && autoExpireSeconds > 0) {
                    this.autoExpireOption.setChosen(ChatHelper.formatTimeAgo(context.getResources(), autoExpireSeconds * 1000));
                } else {
                    this.autoExpireOption.setChosen(R.string.hash_0238864729430361a6877dd0edfb2df2);
                }

                // Mail conversation
                option = pagerView.findViewById(ResourceIds.chat_settings_mail_conversation_toggle);
                // All four mail toggles get their states first; whether their rows are shown and
                // clickable is decided below.
                option.setOn(chatSettings.mailConversation);

                LinearLayout forwardMailLayout = pagerView.findViewById(ResourceIds.chat_settings_forward_mail_layout);

                OptionToggle option2 = pagerView.findViewById(ResourceIds.chat_settings_forward_all_owner);
                option2.setOn(chatSettings.ownerForwardAll);

                option2 = pagerView.findViewById(ResourceIds.chat_settings_forward_all_contacts);
                option2.setOn(chatSettings.contactsForwardAll);

                option2 = pagerView.findViewById(ResourceIds.chat_settings_forward_all_coworkers);
                option2.setOn(chatSettings.coworkerForwardAll);

                // Only accounts allowed to send mail conversations get working mail toggles;
                // otherwise the toggle and the forward options are hidden.
                if (account.getMailConversationSend()) {
                    option.setText(R.string.hash_ef70dfce25f0fee178490ca3c1977b81);
                    option.setOnClickListener(new ChoiceClickListener(this, option, forwardMailLayout, 3));

                    // Reads the state set just above, so the forward options start hidden exactly
                    // when mail conversation is off.
                    if (!option.toggleButton.on) {
                        forwardMailLayout.setVisibility(View.GONE);
                    }

                    option2 = pagerView.findViewById(ResourceIds.chat_settings_forward_all_owner);
                    option2.setText(R.string.hash_072b19847c991951ccfce14201247eca);
                    option2.setOnClickListener(new OptionToggleListener(this, option2, 4));

                    option2 = pagerView.findViewById(ResourceIds.chat_settings_forward_all_contacts);
                    option2.setText(R.string.hash_61598f2e2ebdc586b28cfdd69d4c11fb);
                    option2.setOnClickListener(new OptionToggleListener(this, option2, 5));

                    option2 = pagerView.findViewById(ResourceIds.chat_settings_forward_all_coworkers);
                    option2.setText(R.string.hash_05b61a6c0c95600944ad7b0f1479aedd);
                    option2.setOnClickListener(new OptionToggleListener(this, option2, 6));
                } else {
                    option.setVisibility(View.GONE);
                    forwardMailLayout.setVisibility(View.GONE);
                }


                // Participants

                category = pagerView.findViewById(ResourceIds.chat_settings_category_participants);
                category.setLight(true);


                // Allow coworkers
                option = pagerView.findViewById(ResourceIds.chat_settings_allow_coworkers_option);
                option.setText(AppConfig2.get().allowCoworkersText);
                option.setOn(true);
                option.setEnabled(false);


                // Contacts (code 7) and private conversations (code 0) start from chatSettings and
                // stay editable.
                option = pagerView.findViewById(ResourceIds.chat_settings_allow_contacts_option);
                option.setText(AppConfig2.get().allowContactsText);
                option.setOn(chatSettings.allowContacts);
                option.setOnClickListener(new OptionToggleListener(this, option, 7));

                // Allow private conversations
                option = pagerView.findViewById(ResourceIds.chat_settings_allow_private_option);
                option.setText(AppConfig2.get().allowPrivateText);
                option.setOn(chatSettings.allowPrivate);
                option.setOnClickListener(new OptionToggleListener(this, option, 0));


                // Video call

                LinearLayout videoLayout = pagerView.findViewById(ResourceIds.chat_settings_video_layout);

                // Without video calls the whole video section is hidden, including mixing and
                // speaker options.
                if (features.isVideoCallAvailable(chat)) {

                    category = pagerView.findViewById(ResourceIds.chat_settings_category_video_call);
                    category.setLight(true);

                    // Start calls with everybody
                    option = pagerView.findViewById(ResourceIds.chat_settings_video_start_everybody);
                    option.setText(AppConfig2.get().videoStartEverybodyText);
                    option.setOn(chatSettings.conferenceStartEverybody);
                    option.setOnClickListener(new OptionToggleListener(this, option, 1));

                    // Mixing needs conference support; ChatOptionClickListener receives both the
                    // warning text and the speaker layout so one tap can update both.
                    if (features.isConferenceAvailable(chat)) {

                        LinearLayout mixingWarningLayout = pagerView.findViewById(ResourceIds.chat_settings_video_speaker_layout);

                        CustomTextView mixingOffWarning = pagerView.findViewById(ResourceIds.chat_settings_mixing_off_warning);
                        if (chatSettings.conferenceMixing) {
                            mixingOffWarning.setVisibility(View.GONE);
                        }

                        // Option to use mixing
                        option = pagerView.findViewById(ResourceIds.chat_settings_video_use_mixing);
                        option.setText(R.string.hash_f64b19395c61dfd0e259acf754bd9a02);
                        option.setOn(chatSettings.conferenceMixing);
                        option.setOnClickListener(new ChatOptionClickListener(this, option, mixingOffWarning, mixingWarningLayout, 1));

                        // Follow speaker when using mixing (conference only)
                        if (features.account != null
                                && chat != null
                                && features.isConferenceAvailable(chat)
                                && chat.isFeatureConferenceSpeaker()) {
                            option = pagerView.findViewById(ResourceIds.chat_settings_video_follow_speaker);
                            option.setText(R.string.hash_610330eb59fbed9ae26b2e75f195ab80);
                            option.setOn(chatSettings.conferenceSpeaker);
                            option.setOnClickListener(new OptionToggleListener(this, option, 2));

                            if (!chatSettings.conferenceMixing) {
                                mixingWarningLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mixingWarningLayout.setVisibility(View.GONE);
                        }
                    } else {
                        LinearLayout mixingLayout = pagerView.findViewById(ResourceIds.chat_settings_video_mixing_layout);
                        mixingLayout.setVisibility(View.GONE);
                    }
                } else {
                    videoLayout.setVisibility(View.GONE);
                }
            } else {
                pagerView.findViewById(ResourceIds.chat_settings_auto_expire_divider).setVisibility(View.GONE);
                pagerView.findViewById(ResourceIds.chat_settings_advanced_layout).setVisibility(View.GONE);
            }

            // Any shown command row or the advanced block hides the placeholder text.
            if (hasContent) {
                CustomTextView nothing_to_do = pagerView.findViewById(ResourceIds.chat_settings_nothing_to_do_text);
                nothing_to_do.setVisibility(View.GONE);
            }


        } else if (pageType == 1 /* MEMBERS */) {
            // Members page: an optional add button above the list of members with loaded users.
            inflater.inflate(LayoutResources.chat_settings_members_layout, pagerView);

            RelativeLayout addMembersLayout = pagerView.findViewById(ResourceIds.chat_settings_add_members_layout);

            // Adding members (action 6) needs invites enabled, an open chat, member invites or
            // owner/admin rights, and a chat of type GROUP, which is narrower than the multi-user
            // check used elsewhere.
            if (features.isInviteAllowed()
                    && !chat.isClosed()
                    && (chat.isAllowMemberInvite() || chat.isOwner() || chat.isAdmin())
                    && chat.getType() == ChatType.GROUP) {
                ActionButton addMembersButton = pagerView.findViewById(ResourceIds.chat_settings_add_members_button);
                addMembersButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
                ChatSettingsClickListener onClickListener = new ChatSettingsClickListener(this, 6);
                addMembersButton.setOnClickListener(onClickListener);
            } else {
                addMembersLayout.setVisibility(View.GONE);
            }


            // A fresh adapter is made per build, taking the click listener current at this moment.
            this.membersAdapter = new MemberListAdapter(activity);
            this.membersAdapter.clickListener = this.memberClickListener;

            this.membersAdapter.chat = chat;
            this.membersAdapter.notifyDataSetChanged();

            CustomListView list = pagerView.findViewById(ResourceIds.chat_settings_members_list);
            list.setHorizontalFadingEdgeEnabled(false);
            list.setVerticalFadingEdgeEnabled(false);
            list.setOverScrollMode(View.OVER_SCROLL_NEVER);
            list.setCacheColorHint(ChatHelper.getColorCompat(context.getResources(), ColorIds.list_background));
            list.setAdapter(this.membersAdapter);

            // Members are added in the order getMembers returns them; a member whose user is null
            // or not loaded adds nothing.
            for (ChatMember member : chat.getMembers()) {
                UserInfo user = null;

                try {
                    user = member.getUser();
                } catch (MissingModelException exception) {
                    // members without a loaded user are skipped
                }
                if (user != null) {
                    this.membersAdapter.addUser(user);
                }
            }

        } else if (pageType == 2 /* ATTACHMENTS */) {
            // Attachments page: a single list showing every attachment of the chat.
            inflater.inflate(LayoutResources.chat_settings_attachments_layout, pagerView);

            AttachmentList attachmentList = pagerView.findViewById(ResourceIds.chat_settings_attachments_list);
            // These fields are assigned before setup and reloadAttachments so both see the final
            // configuration. That is the whole chat with no attachment ids or search text, no selection,
            // newest first, shown as a list.
            attachmentList.chat = chat;
            attachmentList.attachmentIds = null;
            attachmentList.searchString = null;
            attachmentList.selectionEnabled = false;
            attachmentList.sortType = SortOrder.DATE_DESCENDING;
            attachmentList.viewType = ViewType.LIST;
            attachmentList.setup(-1);
            attachmentList.reloadAttachments();

        } else if (pageType == 3 /* DISCLAIMERS */) {
            // Disclaimers page: unique loaded disclaimers, sorted, or a placeholder when there are
            // none.
            inflater.inflate(LayoutResources.chat_settings_disclaimers_layout, pagerView);

            disclaimersAdapter = new VerificationListAdapter();
            disclaimersAdapter.context = context;
            disclaimersAdapter.verifications = new ArrayList<>();

            CustomListView list = pagerView.findViewById(ResourceIds.chat_settings_disclaimers_list);
            list.setHorizontalFadingEdgeEnabled(false);
            list.setVerticalFadingEdgeEnabled(false);
            list.setOverScrollMode(View.OVER_SCROLL_NEVER);
            list.setCacheColorHint(ChatHelper.getColorCompat(context.getResources(), ColorIds.list_background));
            list.setDividerHeight(0);
            list.setDivider(null);
            list.setAdapter(disclaimersAdapter);

            // Collects disclaimers in a local list first, skipping duplicates by equals, so
            // sorting happens before the adapter sees them.
            ArrayList<DisclaimerData> disclaimers = new ArrayList<>();

            for (ChatDisclaimer chatDisclaimer : chat.getDisclaimers()) {
                DisclaimerData disclaimerData = null;
                try {
                    disclaimerData = chatDisclaimer.getDisclaimer();
                } catch (MissingModelException exception) {
                    // disclaimers without loaded data are skipped
                }

                if (disclaimerData != null && !disclaimers.contains(disclaimerData)) {
                    disclaimers.add(disclaimerData);
                }
            }

            // The placeholder stays visible when no loaded disclaimer was found.
            if (!disclaimers.isEmpty()) {
                CustomTextView disclaimersPlaceholder = pagerView.findViewById(ResourceIds.chat_settings_disclaimers_placeholder);
                disclaimersPlaceholder.setVisibility(View.GONE);

                // Sorted with DisclaimerComparator built from code 2 and the account's company id;
                // the sorted order is the order shown.
                Collections.sort(disclaimers, new DisclaimerComparator(2, account.getCompanyId()));
                VerificationListAdapter adapter = this.disclaimersAdapter;
                // Entries are appended in sorted order unless already present, and the list is
                // notified once after all are added.
                for (DisclaimerData disclaimerData : disclaimers) {
                    ArrayList<DisclaimerData> adapterDisclaimers = adapter.verifications;
                    if (!adapterDisclaimers.contains(disclaimerData)) {
                        adapterDisclaimers.add(disclaimerData);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        // Records the built container under its position so destroyItem can clear it.
        pageViews[pageType] = pagerView;

        return pagerView;
    }


    /**
     * Works because instantiateItem returns the container view as its own key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
