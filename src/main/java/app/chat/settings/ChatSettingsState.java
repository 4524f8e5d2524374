package app.chat.settings;

/**
 * The chat settings as edited on the settings screen, before they are sent to the server and
 * stored on the chat. closeAfter is in days and expireAfter in seconds, as the chat keeps them.
 */
public final class ChatSettingsState {

    public boolean allowContacts = true;
    public boolean allowPrivate = true;
    public boolean allowMemberInvite = true;
    public boolean showMessageHistory = true;
    public boolean autoClose;
    public long closeAfter;
    public boolean autoExpire;
    public long expireAfter;
    public boolean mailConversation;
    public boolean ownerForwardAll;
    public boolean contactsForwardAll;
    public boolean coworkerForwardAll;
    public boolean conferenceSpeaker;
    public boolean conferenceMixing = true;
    public boolean conferenceStartEverybody;

    public ChatSettingsState() {
    }

    /**
     * The same defaults; the argument is not used.
     */
    public ChatSettingsState(final int unused) {
        this();
    }
}
