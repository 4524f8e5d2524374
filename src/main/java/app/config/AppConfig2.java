/*
 * Holds the string and drawable resource ids that screens look up for labels, titles,
 * placeholders, confirmations, chat event texts and notification channel names. There is a single
 * instance, created on first use. Every field is public and mutable, so a change made through
 * getInstance is seen by every later reader. Only title holds resolved text, read from the
 * application's resources when the instance is created.
 */
package app.config;

import com.rensator.messenger.R;
import com.rensator.messenger.RensatorApplication;

/**
 * The wording and icons of this edition of the app: the resource ids the screens show for the
 * kinds of people and chats, the chat events and the confirmations. One shared instance.
 */
public final class AppConfig2 {

    /**
     * Created on the first getInstance call and kept for the life of the process. It is never
     * reset.
     */
    private static AppConfig2 instance;

    // Kinds of people and chats
    public int coworkerLabel = R.string.coworker_label;
    public int contactLabel = R.string.contact_label;
    public int privateLabel = R.string.private_label;
    public int groupLabel = R.string.group_label;
    /**
     * Icons are drawable ids and labels are string ids. Both are plain ints, so the type does not
     * stop one from being used in place of the other.
     */
    public int coworkerIcon = R.drawable.icon_coworker;
    public int contactIcon = R.drawable.icon_contact;
    public int privateIcon = R.drawable.icon_privateperson;
    public int groupIcon = R.drawable.icon_group_white;
    public int groupAvatar = R.drawable.icon_user_group_dark;
    /**
     * Initializers run in declaration order, so this copies groupAvatar's value at construction.
     * Assigning groupAvatar later does not change it.
     */
    public int groupAvatarResId = groupAvatar;
    public int privateChatDescription = R.string.private_chat_description;
    public int commonGroupChatsLabel = R.string.common_group_chats_label;

    // Chat lists
    public String title;
    /**
     * The titles for each kind of chat use the plural strings.
     */
    public int allChatsTitle = R.string.all_chats_title;
    public int coworkersTitle = R.string.coworkers_title_plural;
    public int contactsTitle = R.string.contacts_title_plural;
    public int privatesTitle = R.string.private_title_plural;
    public int groupsTitle = R.string.thread_title_plural;
    public int coworkersPlaceholderText = R.string.coworkers_placeholder_text;
    public int contactsPlaceholderText = R.string.contacts_placeholder_text;
    public int privatesPlaceholderText = R.string.privates_placeholder_text;
    public int groupsPlaceholderText = R.string.groups_placeholder_text;
    public int coworkersPlaceholderImage = R.drawable.placeholder_coworker;
    public int contactsPlaceholderImage = R.drawable.placeholder_contact;
    public int privatesPlaceholderImage = R.drawable.placeholder_privateperson;
    public int groupsPlaceholderImage = R.drawable.placeholder_conversation;
    /**
     * All four kinds share the same button text, but each field can be reassigned on its own.
     */
    public int coworkersPlaceholderButton = R.string.placeholder_new_chat_button;
    public int contactsPlaceholderButton = R.string.placeholder_new_chat_button;
    public int privatesPlaceholderButton = R.string.placeholder_new_chat_button;
    public int groupsPlaceholderButton = R.string.placeholder_new_chat_button;

    // New chats and invites
    public int newTitle = R.string.menu_new_chat;
    public int newThreadTitle = R.string.new_thread_title;
    public int newChatTitle = R.string.new_chat_title;
    public int groupChatTitle = R.string.group_chat_title;
    public int subjectLabel = R.string.subject_label;
    public int subjectTitle = R.string.subject_title;
    public int createText = R.string.create_text;
    public int allowCoworkersText = R.string.allow_coworkers_text;
    public int allowContactsText = R.string.allow_contacts_text;
    public int allowPrivateText = R.string.allow_private_text;
    public int videoStartEverybodyText = R.string.video_start_everybody_text;
    public int firstInviteTitle = R.string.first_invite_title;
    public int secondInviteTitle = R.string.second_invite_title;
    public int thirdInviteTitle = R.string.third_invite_title;

    // Registration
    public int privateAccountText = R.string.private_account_text;
    public int privateAccountDescription = R.string.private_account_description;
    public int businessAccountText = R.string.business_account_text;
    public int welcomeDescription = R.string.welcome_description;

    // Chat settings and menus
    public int chatClosedNotice = R.string.chat_closed_notice;
    /**
     * Like groupAvatarResId, this is a copy of chatClosedNotice taken when the instance is built,
     * not a link to it.
     */
    public int actionId = chatClosedNotice;
    public int leaveChatTitle = R.string.leave_group;
    public int leaveChatSubtitle = R.string.leave_group_message;
    public int closeChatTitle = R.string.close_chat_title;
    public int closeChatSubtitle = R.string.close_chat_subtitle;
    public int removeThreadTitle = R.string.delete_group;
    public int removeThreadSubtitle = R.string.delete_group_message;
    public int adminLabel = R.string.admin_label;
    public int adminMessage = R.string.admin_message;
    public int memberActionConfirmText = R.string.member_action_confirm_text;
    public int chatActionConfirmText = R.string.chat_action_confirm_text;
    public int settingActionConfirmText = R.string.setting_action_confirm_text;
    public int subjectActionDoneText = R.string.subject_action_done_text;
    public int subjectActionFailedText = R.string.subject_action_failed_text;
    public int muteNotificationsTitle = R.string.menu_mute_notifications;
    public int goToChatSettingsTitle = R.string.menu_go_to_chat_settings;
    public int defaultRingtoneLabel = R.string.default_ringtone;
    /**
     * Holds a string resource id, not a size.
     */
    public int fontSize = R.string.font_size;

    // Chat events
    public int addedByText = R.string.added_by_text;
    public int removedByText = R.string.removed_by_text;
    public int leftChatText = R.string.left_chat_text;
    public int closedChatText = R.string.closed_chat_text;
    public int changedSubjectText = R.string.changed_subject_text;
    public int changedGroupCodeText = R.string.changed_group_code_text;

    // Notification channels
    public int threadChannelName = R.string.thread_channel_name;
    public int silentThreadChannelName = R.string.silent_thread_channel_name;
    public int callThreadChannelName = R.string.call_thread_channel_name;

    /**
     * Synchronized so that two threads making the first call at the same moment still share one
     * instance. title is set only if RensatorApplication.instance is non-null at that first call.
     * If it is null then, title stays null, because later calls return the existing instance
     * without trying again.
     */
    public static synchronized AppConfig2 getInstance() {
        if (instance == null) {
            instance = new AppConfig2();
            if (RensatorApplication.instance != null)
                instance.title = RensatorApplication.instance.getString(R.string.chats_title);
        }
        return instance;
    }

    /**
     * Returns the same instance as getInstance; the two names can be used interchangeably.
     */
    public static AppConfig2 get() {
        return getInstance();
    }
}
