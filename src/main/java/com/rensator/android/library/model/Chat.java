/*
 * Holds one chat as an ObjectBox entity: scalar settings and flags, to-many links to disclaimers
 * and members, and a to-one link to the owning account. The six values reset by
 * clearTemporaryValues are filled one at a time through the addMemberJid, addMemberJidType and
 * addParsedDisclaimer helpers and plain setters, then cleared together. addDisclaimer and
 * addMember attach the given entity to its box before touching the relation, so relation
 * resolution sees a database-bound object. Equality uses the database id once both chats have one,
 * and otherwise the jid plus the linked account. String and date getters pass their raw fields
 * through BaseModel's getSafeString and getSafeDate.
 */
package com.rensator.android.library.model;

import app.store.DatabaseCache;
import types.ChatFlag;
import types.ChatMemberType;
import types.ChatType;
import app.error.MissingModelException;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.exception.DbDetachedException;
import io.objectbox.exception.DbException;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Entity
public class Chat extends BaseModel {

    private static final String TAG = "Chat";

    // Set by ObjectBox to resolve relations
    transient BoxStore __boxStore;

    /**
     * equals treats an id above zero as a stored row and zero or below as not yet stored, so setId
     * changes which comparison applies.
     */
    @io.objectbox.annotation.Id
    private long id;
    private String jid;
    private String ownerJid;

    /**
     * Filled through addMemberJid, which skips duplicates, and reset to null by
     * clearTemporaryValues; callers of getMemberJids must allow for null.
     */
    private List<String> memberJids;
    /**
     * Filled through addMemberJidType, where a later type for the same jid replaces the earlier
     * one; null until the first call and again after clearTemporaryValues.
     */
    private Map<String, ChatMemberType> memberJidTypes;

    /**
     * Each relation is bound to this instance and to its Chat_ property at construction. The
     * matching setters replace the object, after which addDisclaimer and addMember work on the
     * replacement.
     */
    private ToMany<ChatDisclaimer> disclaimerData = new ToMany<>(this,  Chat_.disclaimerData);
    private ToMany<ChatMember> memberData = new ToMany<>(this, Chat_.memberData);
    private ToOne<Account> accountData = new ToOne<>(this, Chat_.accountData);

    private String subject;
    private String avatarUrl;
    private boolean closed = false;
    private Date created;
    private Date modified;
    private Date lastMessage;
    private boolean deletedUser = false;
    private boolean isOwner = false;
    private boolean isAdmin = false;
    private boolean hasSeen = true;
    private boolean bookmarked = false;
    private Date lastSynchronization;
    private boolean important = false;
    private boolean autoClose = false;
    private boolean allowMemberInvite = true;
    private boolean showMessageHistory = true;
    /**
     * Stays zero until set; the code here attaches no unit and does not compare it with autoClose.
     */
    private long closeAfter = 0;
    private boolean allowContacts = true;
    private boolean allowPrivate = true;
    private boolean autoExpire = false;
    private long expireAfter = 0;
    private boolean mailConversation = false;
    private boolean ownerForwardAllMessages = false;
    private boolean contactsForwardAllMessages = false;
    private boolean coworkerForwardAllMessages = false;
    private boolean conferenceSpeaker = false;
    private boolean conferenceMixing = true;
    private boolean conferenceStartEverybody = false;
    private boolean conferenceMixingThread = false;
    private boolean featureAdvancedThreadSettings = false;
    private boolean featureConferencing = false;
    private boolean featureConferenceMixing = false;
    private boolean featureConferenceSpeaker = false;
    private boolean featureConferenceRecording = false;
    private boolean featureConferenceRecordingAudioOnly = false;
    private boolean hidden = false;
    private boolean blocked = false;
    private String companyId;
    private String companyName;
    private String sipId;
    private String guestAccessCode;
    private String guestAccessUrlCode;
    /**
     * A new chat starts as PRIVATE, so isMultiUserChat is false until the type is set to GROUP.
     */
    private ChatType type = ChatType.PRIVATE;
    private ChatFlag flag = ChatFlag.NONE;
    private boolean existsOnServer = false;
    private boolean whiteboard;

    private UserInfo conversationUser;
    private List<DisclaimerData> disclaimers;
    private long maxMembers = 0;
    private boolean receivedWhiteboard = false;

    public final Object syncLockObject = new Object();

    /**
     * Attach failures are handed to handleDbException and the relation is still updated
     * afterwards. A DbDetachedException raised while checking or adding is swallowed, so the
     * disclaimer may silently not be linked.
     */
    public void addDisclaimer(final ChatDisclaimer disclaimer) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();
            try {
                // Binds the disclaimer to its box before the relation sees it; the inner catch
                // keeps a database error here from skipping the contains check below.
                databaseCache.getChatDisclaimerBox().attach(disclaimer);
            } catch (DbException edb ) {
                databaseCache.handleDbException(edb);
            }
            // The contains check keeps one entry per disclaimer as judged by ChatDisclaimer's
            // equals.
            if(!disclaimerData.contains(disclaimer)) {
                disclaimerData.add(disclaimer);
            }

        } catch (DbDetachedException ignored) {}
    }

    /**
     * Follows the same attach, de-duplicate, add sequence as addDisclaimer, using the chat-user
     * box and memberData. A DbDetachedException leaves memberData unchanged without telling the
     * caller.
     */
    public void addMember(final ChatMember member) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();
            try {
                databaseCache.getChatUserBox().attach(member);
            } catch (DbException edb ) {
                databaseCache.handleDbException(edb);
            }
            if(!memberData.contains(member)) {
                memberData.add(member);
            }

        } catch (DbDetachedException ignored) {}
    }

    /**
     * Creates the list on first use and ignores a jid that is already present, so adding "a", "b",
     * "a" leaves ["a", "b"].
     */
    public void addMemberJid(final String jid) {
        if(memberJids == null) {
            memberJids = new ArrayList<> ();
        }
        if(!memberJids.contains(jid)) {
            memberJids.add(jid);
        }
    }

    /**
     * Creates the map on first use; putting the same jid twice keeps only the second type.
     */
    public void addMemberJidType(final String jid, final ChatMemberType chatMemberType) {
        if(memberJidTypes == null) {
            memberJidTypes = new HashMap<> ();
        }
        memberJidTypes.put(jid, chatMemberType);
    }

    /**
     * Creates the list on first use and skips entries equal to one already held, keeping these
     * parsed disclaimers apart from the stored disclaimerData relation.
     */
    public void addParsedDisclaimer(final DisclaimerData disclaimer) {
        if(disclaimers == null) {
            disclaimers = new ArrayList<>();
        }
        if(!disclaimers.contains(disclaimer)) {
            disclaimers.add(disclaimer);
        }
    }

    /**
     * Clear temporary values
     */
    public void clearTemporaryValues() {
        // Each value goes back to the default from its declaration: null for the object fields,
        // zero for maxMembers, false for receivedWhiteboard. Relations and all other settings are
        // left untouched.
        conversationUser = null;
        disclaimers = null;
        memberJids = null;
        memberJidTypes = null;
        maxMembers = 0;
        receivedWhiteboard = false;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Chat)) {
            return false;
        }
        final Chat chat = (Chat) obj;
        final long otherId = chat.getId();
        // Both ids must be positive. For ids 5 and 5 the result is true, for 5 and 7 false, and
        // for 5 and 0 the jid-and-account comparison below is used.
        if (id > 0 && otherId > 0) {
            // Objects are stored in the database
            // Check database id's
            return id == otherId;

        } else {
            // Objects are not stored in the database
            // Check server id's and corresponding accounts
            final String otherServerId = chat.getJid();
            // If getAccount on the other chat throws MissingModelException, otherAccount stays
            // null and the comparison below returns false.
            Account otherAccount = null;
            try {
                otherAccount = chat.getAccount();
            } catch (MissingModelException ignored) {}

            // Needs both jids and both accounts present. The other side's jid comes through getJid
            // and getSafeString, while this side uses the raw field, so a chat whose jid is null
            // is never equal here. Accounts are compared with Account's equals against this chat's
            // current target.
            return otherServerId != null
                    && jid != null
                    && accountData != null
                    && otherAccount != null
                    && otherServerId.equals(jid) && otherAccount.equals(accountData.getTarget());
        }
    }

    /**
     * getModel, declared to throw MissingModelException, is applied to the relation's current
     * target; equals relies on that exception to mean no account.
     */
    public Account getAccount() throws MissingModelException {
        return getModel(accountData.getTarget());
    }

    public ToOne<Account> getAccountData() {
        return accountData;
    }

    public String getAvatarUrl() {
        return getSafeString(avatarUrl);
    }

    public long getCloseAfter() {
        return closeAfter;
    }

    public String getCompanyId() {
        return getSafeString(companyId);
    }

    public String getCompanyName() {
        return getSafeString(companyName);
    }

    public UserInfo getConversationUser() {
        return conversationUser;
    }

    public Date getCreated() {
        return getSafeDate(created);
    }

    public ToMany<ChatDisclaimer> getDisclaimerData() {
        return disclaimerData;
    }

    /**
     * Returns the live ToMany rather than a copy, so changes made through this list change the
     * relation itself; getMembers behaves the same for memberData.
     */
    public List<ChatDisclaimer> getDisclaimers() {
        return disclaimerData;
    }

    public long getExpireAfter() {
        return expireAfter;
    }

    public ChatFlag getFlag() {
        return flag;
    }

    /**
     * Unlike most string getters, this one and getGuestAccessUrlCode and getSipId return the raw
     * field, which may be null; hasGuestAccess checks for null and empty itself.
     */
    public String getGuestAccessCode() {
        return guestAccessCode;
    }

    public String getGuestAccessUrlCode() {
        return guestAccessUrlCode;
    }

    public long getId() {
        return id;
    }

    public String getJid() {
        return getSafeString(jid);
    }

    public Date getLastMessage() {
        return getSafeDate(lastMessage);
    }

    public Date getLastSynchronization() {
        return getSafeDate(lastSynchronization);
    }

    /**
     * Zero is both the field default and the value clearTemporaryValues restores.
     */
    public long getMaxMembers() {
        return maxMembers;
    }

    public ToMany<ChatMember> getMemberData() {
        return memberData;
    }

    /**
     * Returns the field itself, so the result may be null and changes made through it alter this
     * chat's map.
     */
    public Map<String, ChatMemberType> getMemberJidTypes() {
        return memberJidTypes;
    }

    public List<String> getMemberJids() {
        return memberJids;
    }

    public List<ChatMember> getMembers() {
        return memberData;
    }

    public Date getModified() {
        return getSafeDate(modified);
    }

    public String getOwnerJid() {
        return getSafeString(ownerJid);
    }

    public List<DisclaimerData> getParsedDisclaimers() {
        return disclaimers;
    }

    public String getSipId() {
        return sipId;
    }

    public String getSubject() {
        return getSafeString(subject);
    }

    public ChatType getType() {
        return type;
    }

    /**
     * Disallowing private access wins over everything else. A non-empty sipId alone is enough;
     * otherwise both guest codes must be non-empty. Example: allowPrivate true, sipId "",
     * guestAccessCode "x" and guestAccessUrlCode "" gives false; adding a non-empty URL code gives
     * true.
     */
    public boolean hasGuestAccess() {
        if(!allowPrivate) return false;
        if(sipId == null || sipId.isEmpty()) {
            if(guestAccessCode == null || guestAccessCode.isEmpty()) {
                return false;
            }
            if(guestAccessUrlCode == null || guestAccessUrlCode.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isAllowContacts() {
        return allowContacts;
    }

    public boolean isAllowMemberInvite() {
        return allowMemberInvite;
    }

    public boolean isAllowPrivate() {
        return allowPrivate;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isAutoExpire() {
        return autoExpire;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isConferenceMixing() {
        return conferenceMixing;
    }

    public boolean isConferenceMixingThread() {
        return conferenceMixingThread;
    }

    public boolean isConferenceSpeaker() {
        return conferenceSpeaker;
    }

    public boolean isConferenceStartEverybody() {
        return conferenceStartEverybody;
    }

    public boolean isContactsForwardAllMessages() {
        return contactsForwardAllMessages;
    }

    public boolean isCoworkerForwardAllMessages() {
        return coworkerForwardAllMessages;
    }

    public boolean isDeletedUser() {
        return deletedUser;
    }

    public boolean isExistsOnServer() {
        return existsOnServer;
    }

    public boolean isFeatureAdvancedThreadSettings() {
        return featureAdvancedThreadSettings;
    }

    public boolean isFeatureConferenceMixing() {
        return featureConferenceMixing;
    }

    public boolean isFeatureConferenceRecording() {
        return featureConferenceRecording;
    }

    public boolean isFeatureConferenceRecordingAudioOnly() {
        return featureConferenceRecordingAudioOnly;
    }

    public boolean isFeatureConferenceSpeaker() {
        return featureConferenceSpeaker;
    }

    public boolean isFeatureConferencing() {
        return featureConferencing;
    }

    public boolean isHasSeen() {
        return hasSeen;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isImportant() {
        return important;
    }

    public boolean isMailConversation() {
        return mailConversation;
    }

    /**
     * Only GROUP counts; every other ChatType value gives false.
     */
    public boolean isMultiUserChat() {
        return this.type == ChatType.GROUP;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isOwnerForwardAllMessages() {
        return ownerForwardAllMessages;
    }

    public boolean isReceivedWhiteboard() {
        return receivedWhiteboard;
    }

    public boolean isShowMessageHistory() {
        return showMessageHistory;
    }

    public boolean isWhiteboard() {
        return whiteboard;
    }

    /**
     * Changes the target of the existing ToOne. setAccountData instead swaps the ToOne object, and
     * getAccount and equals then read from that new object.
     */
    public void setAccount(final Account account) {
        accountData.setTarget(account);
    }

    public void setAccountData(final ToOne<Account> accountData) {
        this.accountData = accountData;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAllowContacts(boolean allowContacts) {
        this.allowContacts = allowContacts;
    }

    public void setAllowMemberInvite(boolean allowMemberInvite) {
        this.allowMemberInvite = allowMemberInvite;
    }

    public void setAllowPrivate(boolean allowPrivate) {
        this.allowPrivate = allowPrivate;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setAutoExpire(boolean autoExpire) {
        this.autoExpire = autoExpire;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setCloseAfter(long closeAfter) {
        this.closeAfter = closeAfter;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setConferenceMixing(boolean conferenceMixing) {
        this.conferenceMixing = conferenceMixing;
    }

    public void setConferenceMixingThread(boolean conferenceMixingThread) {
        this.conferenceMixingThread = conferenceMixingThread;
    }

    public void setConferenceSpeaker(boolean conferenceSpeaker) {
        this.conferenceSpeaker = conferenceSpeaker;
    }

    public void setConferenceStartEverybody(boolean conferenceStartEverybody) {
        this.conferenceStartEverybody = conferenceStartEverybody;
    }

    public void setContactsForwardAllMessages(boolean contactsForwardAllMessages) {
        this.contactsForwardAllMessages = contactsForwardAllMessages;
    }

    public void setConversationUser(final UserInfo conversationUser) {
        this.conversationUser = conversationUser;
    }

    public void setCoworkerForwardAllMessages(boolean coworkerForwardAllMessages) {
        this.coworkerForwardAllMessages = coworkerForwardAllMessages;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDeletedUser(final boolean deletedUser) {
        this.deletedUser = deletedUser;
    }

    /**
     * Replacing the relation object also replaces what getDisclaimers returns, because both
     * getters read this same field.
     */
    public void setDisclaimerData(final ToMany<ChatDisclaimer> disclaimerData) {
        this.disclaimerData = disclaimerData;
    }

    public void setExistsOnServer(final boolean existsOnServer) {
        this.existsOnServer = existsOnServer;
    }

    public void setExpireAfter(long expireAfter) {
        this.expireAfter = expireAfter;
    }

    public void setFeatureAdvancedThreadSettings(boolean featureAdvancedThreadSettings) {
        this.featureAdvancedThreadSettings = featureAdvancedThreadSettings;
    }

    public void setFeatureConferenceMixing(boolean featureConferenceMixing) {
        this.featureConferenceMixing = featureConferenceMixing;
    }

    public void setFeatureConferenceRecording(boolean featureConferenceRecording) {
        this.featureConferenceRecording = featureConferenceRecording;
    }

    public void setFeatureConferenceRecordingAudioOnly(boolean featureConferenceRecordingAudioOnly) {
        this.featureConferenceRecordingAudioOnly = featureConferenceRecordingAudioOnly;
    }

    public void setFeatureConferenceSpeaker(boolean featureConferenceSpeaker) {
        this.featureConferenceSpeaker = featureConferenceSpeaker;
    }

    public void setFeatureConferencing(boolean featureConferencing) {
        this.featureConferencing = featureConferencing;
    }

    public void setFlag(ChatFlag flag) {
        this.flag = flag;
    }

    public void setGuestAccessCode(String guestAccessCode) {
        this.guestAccessCode = guestAccessCode;
    }

    public void setGuestAccessUrlCode(String guestAccessUrlCode) {
        this.guestAccessUrlCode = guestAccessUrlCode;
    }

    public void setHasSeen(boolean hasSeen) {
        this.hasSeen = hasSeen;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Moving the id across zero switches equals between the id comparison and the jid-and-account
     * comparison.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public void setJid(final String jid) {
        this.jid = jid;
    }

    public void setLastMessage(Date lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastSynchronization(Date lastSynchronization) {
        this.lastSynchronization = lastSynchronization;
    }

    public void setMailConversation(boolean mailConversation) {
        this.mailConversation = mailConversation;
    }

    public void setMaxMembers(long maxMembers) {
        this.maxMembers = maxMembers;
    }

    public void setMemberData(final ToMany<ChatMember> memberData) {
        this.memberData = memberData;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setOwnerForwardAllMessages(boolean ownerForwardAllMessages) {
        this.ownerForwardAllMessages = ownerForwardAllMessages;
    }

    public void setOwnerJid(final String ownerJid) {
        this.ownerJid = ownerJid;
    }

    public void setReceivedWhiteboard(boolean receivedWhiteboard) {
        this.receivedWhiteboard = receivedWhiteboard;
    }

    public void setShowMessageHistory(boolean showMessageHistory) {
        this.showMessageHistory = showMessageHistory;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public void setWhiteboard(boolean whiteboard) {
        this.whiteboard = whiteboard;
    }

    @Override
    public String toString() {
        String companyName = getCompanyName();
        String subject = getSubject();
        // Calls isEmpty on the getSafeString results. With subject "Sales" and company "North" the
        // result is "Sales(North)", with no space before the parenthesis. A subject alone is
        // returned as it is. With no subject, even when a company is set, BaseModel's toString is
        // used.
        if(!subject.isEmpty() && !companyName.isEmpty()) {
            return subject + "(" + companyName + ")";
        }
        if(!subject.isEmpty()) {
            return subject;
        }
        return super.toString();
    }
}
