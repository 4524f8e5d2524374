/*
 * ObjectBox entity holding one account's identity, company data, per-account limits and many
 * feature and permission flags, nearly all exposed as plain getter and setter pairs. Most string
 * and date getters pass the field through getSafeString or getSafeDate from the base class, while
 * themeId and status come back raw. The linked user record lives in a ToOne relation built in the
 * constructor, and the store reaches it through the __boxStore field. Blocked jids and device ids
 * are lists that clearTemporaryValues empties or drops. The device id list must be created with
 * createDeviceIdList before addDeviceId is called.
 */
package com.rensator.android.library.model;

import app.error.MissingModelException;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import types.PresenceStatus;

@Entity
public class Account extends BaseModel {

	@SuppressWarnings("unused")
	private static final String TAG = "Account";

	/**
	 * ObjectBox treats 0 as not yet stored and assigns a positive id on put; equals relies on this
	 * by trusting ids only when both are above 0.
	 */
	@Id
	private long id;
	private String xmpp;
	private boolean active;
	private boolean privateAccount = false;
	private String email;
	private String companyId;
	private String companyName;
	private boolean isCompanyAdmin;
	private String jid;
	private String ownJid;
	private String themeId;
	private Date themeModified;
	/**
	 * Holds only the relation to the user record; getUser and setUser read and change its target
	 * without replacing this object.
	 */
	private ToOne<UserInfo> userData;
	/**
	 * Starts as an empty list, but setBlockedJids can replace it with any list, including null.
	 */
	private List<String> blockedJids = new ArrayList<>();
	/**
	 * Default limits apply until a setter overrides them; the file size default is 100*1024*1024 =
	 * 104857600, which fits in int arithmetic before widening to long.
	 */
	private long threadMembersLimit = 5;
	private long filesLimit = 10;
	private long fileSizeLimit = 100*1024*1024;
	private boolean featurePinRequired = false;
	private boolean featurePdfExport = false;
	private boolean featureInviteUser = true;
	private boolean featureAdvancedThreadSettings = false;
	private boolean featureCoworkers = true;
	private boolean featureCreateThread = true;
	private boolean featureConferencing = false;
	private boolean featureConferenceMixing = false;
	private boolean featureConferenceSpeaker = false;
	private boolean featureConferenceCallSounds = false;
	private boolean featureConferenceBackgroundBlur = false;
	private boolean featureCustomTheme = false;
	private boolean featureMessageStatus = true;
	private boolean featureSeenBy = true;
	private boolean featureLike = true;
	private boolean featureShowNotificationContext = true;
	private boolean featureThreadMemberAsContact = true;
	private boolean canGenerateLoginQR = false;
	private boolean useVerificationServices = false;
	private boolean hasCryptoChats = false;
	private boolean mailConversationSend = false;
	private boolean companyActive = true;
	private boolean allowAllDomains = false;
	private boolean canExportPdf = false;
    private boolean canLike = true;
	private boolean canDelete = true;
	private boolean canShare = true;
	private boolean pinRequired = false;
	private boolean showNotificationContext = true;
    private boolean showVerificationWarning = false;
	private boolean canVerifyAccount = true;
	private boolean canSubscribeNewsletter = true;
	private boolean conferenceMixingThread = false;
    private boolean newsletter = false;
    private boolean newsletterPopup = false;
	private boolean hasActivity = false;
    /**
     * No initializer, so a new account starts unshared (false).
     */
    private boolean shared;
	private Date lastSynchronization;
	private PresenceStatus status;
    /**
     * Starts null, unlike blockedJids; createDeviceIdList must run before addDeviceId can use it.
     */
    private List<String> deviceIds;

	@Transient
	public final Object syncLockObject = new Object();

	/**
	 * The relation must be bound to this entity and its property info up front, so that getUser
	 * and setUser have a relation to work on.
	 */
	public Account() {
		userData = new ToOne<>(this, Account_.userData);
	}

	/**
	 * Appends without checking for duplicates and assumes blockedJids is not null.
	 */
	public void addBlockedJid(String jid) {
		blockedJids.add(jid);
	}

    /**
     * Skips ids already present, so calling it twice with the same id leaves one entry; it fails
     * if deviceIds is still null.
     */
    public void addDeviceId(String deviceId) {
	    if(!deviceIds.contains(deviceId)) deviceIds.add(deviceId);
    }

	/**
	 * Empties the blocked list in place, so other holders of that list see it emptied too. Device
	 * ids are dropped entirely, so createDeviceIdList is needed again before the next addDeviceId.
	 */
	public void clearTemporaryValues() {
		if(blockedJids != null) {
			blockedJids.clear();
		}
        deviceIds = null;
	}

    /**
     * Creates the list only when missing, so repeated calls keep the ids already added.
     */
    public void createDeviceIdList() {
	    if(deviceIds == null) deviceIds = new ArrayList<>();
    }

	/**
	 * Equality is decided by ids when both accounts are stored, otherwise by jids. For example,
	 * ids 3 and 3 are equal whatever their jids, ids 3 and 4 are unequal even with matching jids,
	 * and ids 3 and 0 fall through to the jid check.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Account)) return false;

        final Account account = (Account) obj;

        // Read through the getter, while this side uses its own field directly.
        final long id = account.getId();

        // Check id if a valid id is present
        if (this.id > 0 && id > 0) {
            // Once both ids are positive the result is final; a jid match cannot override an id
            // mismatch.
            return this.id == id;
        }

        // Check jid
        final String jid = account.getJid();
        // Compares the other account's jid, taken through getJid, with this account's raw field;
        // this is reached only when at least one id is 0 or below.
        if (jid != null && this.jid != null) {
            return jid.equals(this.jid);
        }

        // With no usable id pair and no jid pair, accounts are treated as different, even an
        // unsaved account compared with itself when its jid is null.
        return false;
	}

	public List<String> getBlockedJids() {
		return blockedJids;
	}

	public boolean getCanDelete() {
		return canDelete;
	}

	public boolean getCanExportPdf() {
		return canExportPdf;
	}

	public boolean getCanGenerateLoginQR() {
		return canGenerateLoginQR;
	}

    public boolean getCanLike() { return canLike; }

	public boolean getCanShare() {
		return canShare;
	}

	public boolean getCompanyActive() {
		return companyActive;
	}

	/**
	 * Passed through getSafeString rather than returned raw; toString depends on the result
	 * supporting isEmpty.
	 */
	public String getCompanyId() {
		return getSafeString(companyId);
	}

	public String getCompanyName() {
		return getSafeString(companyName);
	}

    /**
     * Returns the live list, so changes made by callers affect this account; it is null until
     * createDeviceIdList runs and again after clearTemporaryValues.
     */
    public List<String> getDeviceIds() { return deviceIds; }

	public String getEmail() {
		return getSafeString(email);
	}

	public boolean getFeatureAdvancedThreadSettings() {
		return featureAdvancedThreadSettings;
	}

	public boolean getFeatureConferenceBackgroundBlur() {
		return featureConferenceBackgroundBlur;
	}

	public boolean getFeatureConferenceCallSounds() {
		return featureConferenceCallSounds;
	}

	public boolean getFeatureConferenceMixing() {
		return featureConferenceMixing;
	}

	public boolean getFeatureConferenceSpeaker() {
		return featureConferenceSpeaker;
	}

	public boolean getFeatureConferencing() {
		return featureConferencing;
	}

	public boolean getFeatureCoworkers() {
		return featureCoworkers;
	}

	public boolean getFeatureCreateThread() {
		return featureCreateThread;
	}

	public boolean getFeatureCustomTheme() {
		return featureCustomTheme;
	}

	public boolean getFeatureInviteUser() {
		return featureInviteUser;
	}

    public boolean getFeatureLike() { return featureLike; }

	public boolean getFeatureMessageStatus() {
		return featureMessageStatus;
	}

	public boolean getFeaturePdfExport() {
		return featurePdfExport;
	}

	public boolean getFeaturePinRequired() {
		return featurePinRequired;
	}

	public boolean getFeatureSeenBy() { return featureSeenBy; }

	public boolean getFeatureShowNotificationContext() {
		return featureShowNotificationContext;
	}

	public boolean getFeatureThreadMemberAsContact() {
        return featureThreadMemberAsContact;
    }

    public long getFileSizeLimit() {
		return fileSizeLimit;
	}

	public long getFilesLimit() {
		return filesLimit;
	}

	public boolean getHasCryptoChats() {
		return hasCryptoChats;
	}

	public long getId() {
		return id;
	}

	public String getJid() {
		return getSafeString(jid);
	}

	/**
	 * Passed through getSafeDate, so callers do not get the raw field, which stays null until a
	 * synchronization time is set.
	 */
	public Date getLastSynchronization() {
		return getSafeDate(lastSynchronization);
	}

	public boolean getMailConversationSend() {
		return mailConversationSend;
	}

	public String getOwnJid() {
		return getSafeString(ownJid);
	}

	/**
	 * Returned raw, so it is null until setStatus is called.
	 */
	public PresenceStatus getStatus() {
		return status;
	}

	/**
	 * Unlike the other string getters, this returns the field unchanged, so it may be null.
	 */
	public String getThemeId() {
		return themeId;
	}

	public Date getThemeModified() {
		return getSafeDate(themeModified);
	}

	public long getThreadMembersLimit() {
		return threadMembersLimit;
	}

	/**
	 * Hands the relation's current target to getModel, which may throw MissingModelException as
	 * declared; callers must handle that instead of checking for null.
	 */
	public UserInfo getUser() throws MissingModelException {
		return getModel(userData.getTarget());
	}

	/**
	 * Exposes the relation object itself, so callers can change the target directly.
	 */
	public ToOne<UserInfo> getUserData() {
		return userData;
	}

	public String getXmpp() {
		return getSafeString(xmpp);
	}

	public boolean isActive() {
		return active;
	}
	
	public boolean isAllowAllDomains() {
		return allowAllDomains;
	}

	public boolean isCanSubscribeNewsletter() {
		return canSubscribeNewsletter;
	}

	public boolean isCanVerifyAccount() {
		return canVerifyAccount;
	}

	public boolean isCompanyAdmin() {
		return isCompanyAdmin;
	}

	public boolean isConferenceMixingThread() {
		return conferenceMixingThread;
	}

	public boolean isHasActivity() {
		return hasActivity;
	}

	public boolean isNewsletter() {
		return newsletter;
	}

	public boolean isNewsletterPopup() {
		return newsletterPopup;
	}

	public boolean isPinRequired() {
		return pinRequired;
	}

	public boolean isPrivateAccount() {
		return privateAccount;
	}

	public boolean isShared() {
		return shared;
	}

	public boolean isShowNotificationContext() {
		return showNotificationContext;
	}

	public boolean isShowVerificationWarning() {
        return showVerificationWarning;
    }

	public boolean isUseVerificationServices() {
		return useVerificationServices;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAllowAllDomains(boolean allowAllDomains) {
		this.allowAllDomains = allowAllDomains;
	}

	/**
	 * Stores the given list as is, without copying; after passing null, addBlockedJid fails, while
	 * clearTemporaryValues tolerates it.
	 */
	public void setBlockedJids(List<String> blockedJids) {
		this.blockedJids = blockedJids;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public void setCanExportPdf(boolean canExportPdf) {
		this.canExportPdf = canExportPdf;
	}

	public void setCanGenerateLoginQR(boolean canGenerateLoginQR) {
		this.canGenerateLoginQR = canGenerateLoginQR;
	}

	public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	public void setCanSubscribeNewsletter(boolean canSubscribeNewsletter) {
		this.canSubscribeNewsletter = canSubscribeNewsletter;
	}

	public void setCanVerifyAccount(boolean canVerifyAccount) {
		this.canVerifyAccount = canVerifyAccount;
	}

	public void setCompanyActive(boolean companyActive) {
		this.companyActive = companyActive;
	}

	public void setCompanyAdmin(boolean isCompanyAdmin) {
		this.isCompanyAdmin = isCompanyAdmin;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setConferenceMixingThread(boolean conferenceMixingThread) {
		this.conferenceMixingThread = conferenceMixingThread;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFeatureAdvancedThreadSettings(boolean featureAdvancedThreadSettings) {
		this.featureAdvancedThreadSettings = featureAdvancedThreadSettings;
	}

	public void setFeatureConferenceBackgroundBlur(boolean featureConferenceBackgroundBlur) {
		this.featureConferenceBackgroundBlur = featureConferenceBackgroundBlur;
	}

	public void setFeatureConferenceCallSounds(boolean featureConferenceCallSounds) {
		this.featureConferenceCallSounds = featureConferenceCallSounds;
	}

	public void setFeatureConferenceMixing(boolean featureConferenceMixing) {
		this.featureConferenceMixing = featureConferenceMixing;
	}

	public void setFeatureConferenceSpeaker(boolean featureConferenceSpeaker) {
		this.featureConferenceSpeaker = featureConferenceSpeaker;
	}

	public void setFeatureConferencing(boolean featureConferencing) {
		this.featureConferencing = featureConferencing;
	}

	public void setFeatureCoworkers(boolean featureCoworkers) {
		this.featureCoworkers = featureCoworkers;
	}

	public void setFeatureCreateThread(boolean featureCreateThread) {
		this.featureCreateThread = featureCreateThread;
	}

	public void setFeatureCustomTheme(boolean featureCustomTheme) {
		this.featureCustomTheme = featureCustomTheme;
	}

	public void setFeatureInviteUser(boolean featureInviteUser) {
		this.featureInviteUser = featureInviteUser;
	}

	public void setFeatureLike(boolean featureLike) {
        this.featureLike = featureLike;
    }

	public void setFeatureMessageStatus(boolean featureMessageStatus) {
		this.featureMessageStatus = featureMessageStatus;
	}

	public void setFeaturePdfExport(boolean featurePdfExport) {
		this.featurePdfExport = featurePdfExport;
	}

	public void setFeaturePinRequired(boolean featurePinRequired) {
		this.featurePinRequired = featurePinRequired;
	}

	public void setFeatureSeenBy(boolean featureSeenBy) {
        this.featureSeenBy = featureSeenBy;
    }

	public void setFeatureShowNotificationContext(
			boolean featureShowNotificationContext) {
		this.featureShowNotificationContext = featureShowNotificationContext;
	}

	public void setFeatureThreadMemberAsContact(boolean featureThreadMemberAsContact) {
        this.featureThreadMemberAsContact = featureThreadMemberAsContact;
    }

	public void setFileSizeLimit(long fileSizeLimit) {
		this.fileSizeLimit = fileSizeLimit;
	}

	public void setFilesLimit(long filesLimit) {
		this.filesLimit = filesLimit;
	}

	public void setHasActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
	}

	public void setHasCryptoChats(boolean hasCryptoChats) {
		this.hasCryptoChats = hasCryptoChats;
	}

	/**
	 * Setting a positive id makes equals compare by id instead of jid.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setLastSynchronization(Date lastSynchronization) {
		this.lastSynchronization = lastSynchronization;
	}

	public void setMailConversationSend(boolean mailConversationSend) {
		this.mailConversationSend = mailConversationSend;
	}

	public void setNewsletter(boolean newsletter) {
		this.newsletter = newsletter;
	}

	public void setNewsletterPopup(boolean newsletterPopup) {
		this.newsletterPopup = newsletterPopup;
	}

	public void setOwnJid(String ownJid) {
		this.ownJid = ownJid;
	}

	public void setPinRequired(boolean pinRequired) {
		this.pinRequired = pinRequired;
	}

	public void setPrivateAccount(boolean privateAccount) {
		this.privateAccount = privateAccount;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setShowNotificationContext(boolean showNotificationContext) {
		this.showNotificationContext = showNotificationContext;
	}

	public void setShowVerificationWarning(boolean showVerificationWarning) {
        this.showVerificationWarning = showVerificationWarning;
    }

	public void setStatus(PresenceStatus status) {
		this.status = status;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public void setThemeModified(Date themeModified) {
		this.themeModified = themeModified;
	}

	public void setThreadMembersLimit(long threadMembersLimit) {
		this.threadMembersLimit = threadMembersLimit;
	}

	public void setUseVerificationServices(boolean useVerificationServices) {
		this.useVerificationServices = useVerificationServices;
	}

	/**
	 * Changes the target of the existing relation; setUserData, by contrast, swaps in a new
	 * relation object.
	 */
	public void setUser(UserInfo user) {
		userData.setTarget(user);
	}

	/**
	 * Replaces the relation bound in the constructor; a relation not bound to this entity would
	 * break getUser and setUser.
	 */
	public void setUserData(ToOne<UserInfo> userData) {
		this.userData = userData;
	}

	public void setXmpp(String xmpp) {
		this.xmpp = xmpp;
	}

	@Override
	public String toString() {
		// Prefers the company name, then the email, and falls back to the base description only
		// when both come back empty.
		String name = getCompanyName();
		if(!name.isEmpty()) return name;
		name = getEmail();
		if(!name.isEmpty()) return name;
		return super.toString();
	}

    @Transient
    transient BoxStore __boxStore;
}
