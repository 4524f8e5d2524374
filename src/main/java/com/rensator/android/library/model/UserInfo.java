/*
 * Holds one user's contact and profile data as an ObjectBox entity, with a single relation to the
 * Account it belongs to. Most string getters go through getSafeString and the dates through
 * getSafeDate from the base model, and UserInfoCursor reads the entity only through these getters
 * when storing it. Equality prefers the stored id and falls back to jid plus account when either
 * side is unsaved. The merged-jid list and the cancel-invite flag live only in memory and are
 * reset by clearTemporaryValues.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import types.UserType;

import app.error.MissingModelException;

@SuppressWarnings("unused")
@Entity
public class UserInfo extends BaseModel {

    private static final String TAG = "UserInfo";

    /**
     * Set by UserInfoCursor after each put to the store the entity was written to; being
     * transient, Java serialization skips it.
     */
    transient BoxStore __boxStore;

    /**
     * Zero until the cursor's put assigns the stored id; equals treats only positive ids as real.
     */
    private long id;

    private String jid;

    private String name;

    private String conversation;

    private boolean active;

    private boolean hasUserVerification;

    private boolean hasCompanyVerification;

    private boolean inviteUser;

    private boolean deleted;
    private boolean hidden;
    private boolean blocked;

    private Date lastSeen;
    private Date modified;

    // Profile data
    private String firstName;
    private String lastName;
    private String birthName;
    private String nickname;
    private String fullName;
    private String jobTitle;
    private String companyName;

    private String companyId;

    private String email;

    private UserType type;

    // Avatar data
    private String avatarUrl;

    // Account
    private ToOne<Account> accountData;

    // Transient values, not stored in the database

    private boolean canCancelInvite;

    /**
     * Created lazily by addMergedJid, so it stays null until the first add; UserInfoCursor never
     * writes it.
     */
    private List<String> mergedJids;

    /**
     * Both dates default to the moment of construction and the type to CONTACT. The relation
     * holder must be built here with UserInfo_.accountData, because setAccount calls setTarget on
     * it and would fail on a null holder.
     */
    public UserInfo() {
        this.hasUserVerification = false;
        this.hasCompanyVerification = false;
        this.inviteUser = false;
        this.deleted = false;
        this.hidden = false;
        this.blocked = false;
        this.lastSeen = new Date();
        this.modified = new Date();
        this.type = UserType.CONTACT;
        this.accountData = new ToOne<>(this, UserInfo_.accountData);
    }

    /**
     * Appends without checking for duplicates or null, so the same jid can appear more than once.
     */
    public void addMergedJid(final String jid) {
        if(mergedJids == null) mergedJids = new ArrayList<>();
        mergedJids.add(jid);
    }

    public boolean canCancelInvite() {
        return this.canCancelInvite;
    }

    /**
     * Empties the list instead of dropping it, so getMergedJids afterwards returns an empty list
     * if one was ever created and null otherwise.
     */
    public void clearTemporaryValues() {
        if(mergedJids != null) mergedJids.clear();
        canCancelInvite = false;
    }

    @Override
    public boolean equals(final Object obj) {
        // Also rejects null, since instanceof is false for null.
        if(!(obj instanceof UserInfo)) return false;

        final UserInfo userInfo = (UserInfo) obj;
        final long userInfoId = userInfo.getId();
        // Two stored rows compare by id alone: ids 7 and 7 are equal even if their jids differ,
        // while an id of 0 on either side falls through to the jid and account check.
        if(id > 0 && userInfoId > 0) return id == userInfoId;
        final String userInfoJid = userInfo.getJid();

        Account userInfoAccount = null;

        // A missing account is swallowed and leaves userInfoAccount null, which makes the result
        // false.
        try {
            userInfoAccount = userInfo.getAccount();
        } catch (final MissingModelException e) {}

        // Reads this.jid directly but the other side through getJid, and needs both jids and both
        // accounts present; two unsaved users with the same jid but no account are not equal.
        return this.jid != null && accountData != null && userInfoJid != null && userInfoAccount != null && userInfoJid.equals(this.jid) && userInfoAccount.equals(this.accountData.getTarget());
    }

    /**
     * Passes the relation's current target to getModel, whose MissingModelException reaches the
     * caller; equals catches it and treats it as no account.
     */
    public Account getAccount() throws MissingModelException {
        return getModel(accountData.getTarget());
    }

    public ToOne<Account> getAccountData() {
        return this.accountData;
    }

    public String getAvatarUrl() {
        return getSafeString(avatarUrl);
    }

    public String getBirthName() {
        return getSafeString(birthName);
    }

    /**
     * Unlike the other string getters this maps null to the empty string inline, so the cursor's
     * null check on companyId never sees null and always writes that column.
     */
    public String getCompanyId() {
        if(this.companyId == null) return "";
        return this.companyId;
    }

    public String getCompanyName() {
        return getSafeString(companyName);
    }

    public String getConversation() {
        return getSafeString(conversation);
    }

    public String getEmail() {
        return getSafeString(email);
    }

    public String getFirstName() {
        return getSafeString(firstName);
    }

    public String getFullName() {
        return getSafeString(fullName);
    }

    public boolean getHasCompanyVerification() {
        return this.hasCompanyVerification;
    }

    public boolean getHasUserVerification() {
        return hasUserVerification;
    }

    public long getId() {
        return this.id;
    }

    public String getJid() {
        return getSafeString(jid);
    }

    public String getJobTitle() {
        return getSafeString(jobTitle);
    }

    public String getLastName() {
        return getSafeString(lastName);
    }

    public Date getLastSeen() {
        return getSafeDate(lastSeen);
    }

    public List<String> getMergedJids() {
        return this.mergedJids;
    }

    public Date getModified() {
        return getSafeDate(this.modified);
    }

    public String getName() {
        return getSafeString(name);
    }

    public String getNickname() {
        return getSafeString(nickname);
    }

    public UserType getType() {
        return this.type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isInviteUser() {
        return this.inviteUser;
    }

    /**
     * Changes the target of the existing relation holder; setAccountData instead replaces the
     * holder itself.
     */
    public void setAccount(final Account account) {
        accountData.setTarget(account);
    }

    public void setAccountData(final ToOne<Account> accountData) {
        this.accountData = accountData;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthName(final String birthName) {
        this.birthName = birthName;
    }

    public void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Memory-only flag; clearTemporaryValues resets it to false.
     */
    public void setCanCancelInvite(final boolean canCancelInvite) {
        this.canCancelInvite = canCancelInvite;
    }

    public void setCompanyId(final String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public void setConversation(final String conversation) {
        this.conversation = conversation;
    }

    public void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public void setHasCompanyVerification(final boolean hasCompanyVerification) {
        this.hasCompanyVerification = hasCompanyVerification;
    }

    public void setHasUserVerification(final boolean hasUserVerification) {
        this.hasUserVerification = hasUserVerification;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setInviteUser(final boolean inviteUser) {
        this.inviteUser = inviteUser;
    }

    public void setJid(final String jid) {
        this.jid = jid;
    }

    public void setJobTitle(final String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setLastSeen(final Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setModified(final Date modified) {
        this.modified = modified;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(final UserType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final String firstName = getFirstName();
        final String lastName = getLastName();

        // Joins the two names only when neither is empty; for first name "Ann" and an empty last
        // name it returns getName() rather than "Ann ".
        if(firstName.isEmpty() || lastName.isEmpty()) return getName();
        return firstName + " " + lastName;
    }
}
