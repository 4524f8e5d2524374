/*
 * Writes Account objects into the ObjectBox store through the native collect calls inherited from
 * Cursor. put first stores a related UserInfo when its ToOne needs it. It then reads the account's
 * fields and runs xmpp, status, email and companyName through converter instances owned by this
 * cursor. The values go to the store in a chain of collect calls: the first carries the start
 * flag, and the last carries the entity id and the completion flag and returns the stored id.
 * Property ids come from Account_, so both files must agree on the property set. Factory is how
 * the store builds these cursors.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.UserStatusTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Date;

import types.PresenceStatus;

/**
 * Each instance wraps one native cursor handle inside the given transaction; it is built by
 * Factory, not by callers directly.
 */
public final class AccountCursor extends Cursor<Account> {

    /**
     * The same getter Account_ exposes through getIdGetter, so both paths read the id the same
     * way.
     */
    private static final Account_.AccountIdGetter ID_GETTER = Account_.__ID_GETTER;

    /**
     * Each converted property has its own converter instance for the life of the cursor; xmpp,
     * email and companyName each get a separate EncryptionConverter even though they share the
     * class.
     */
    private final EncryptionConverter xmppConverter = new EncryptionConverter();
    private final UserStatusTypeConverter statusConverter = new UserStatusTypeConverter();
    private final EncryptionConverter emailConverter = new EncryptionConverter();
    private final EncryptionConverter companyNameConverter = new EncryptionConverter();

    /**
     * Property ids are copied from Account_ once at class load. put passes them so the store knows
     * which property each value fills. In their place it passes 0 for a null value, which the
     * collect calls treat as an empty slot and skip.
     */
    private static final int __ID_jid = Account_.jid.id;
    private static final int __ID_xmpp = Account_.xmpp.id;
    private static final int __ID_active = Account_.active.id;
    private static final int __ID_privateAccount = Account_.privateAccount.id;
    private static final int __ID_status = Account_.status.id;
    private static final int __ID_email = Account_.email.id;
    private static final int __ID_companyId = Account_.companyId.id;
    private static final int __ID_companyName = Account_.companyName.id;
    private static final int __ID_isCompanyAdmin = Account_.isCompanyAdmin.id;
    private static final int __ID_lastSynchronization = Account_.lastSynchronization.id;
    private static final int __ID_ownJid = Account_.ownJid.id;
    private static final int __ID_shared = Account_.shared.id;
    private static final int __ID_threadMembersLimit = Account_.threadMembersLimit.id;
    private static final int __ID_filesLimit = Account_.filesLimit.id;
    private static final int __ID_fileSizeLimit = Account_.fileSizeLimit.id;
    private static final int __ID_featurePinRequired = Account_.featurePinRequired.id;
    private static final int __ID_featurePdfExport = Account_.featurePdfExport.id;
    private static final int __ID_featureInviteUser = Account_.featureInviteUser.id;
    private static final int __ID_featureAdvancedThreadSettings = Account_.featureAdvancedThreadSettings.id;
    private static final int __ID_featureCoworkers = Account_.featureCoworkers.id;
    private static final int __ID_featureCreateThread = Account_.featureCreateThread.id;
    private static final int __ID_featureConferencing = Account_.featureConferencing.id;
    private static final int __ID_featureConferenceMixing = Account_.featureConferenceMixing.id;
    private static final int __ID_featureConferenceSpeaker = Account_.featureConferenceSpeaker.id;
    private static final int __ID_featureConferenceCallSounds = Account_.featureConferenceCallSounds.id;
    private static final int __ID_featureConferenceBackgroundBlur = Account_.featureConferenceBackgroundBlur.id;
    private static final int __ID_featureCustomTheme = Account_.featureCustomTheme.id;
    private static final int __ID_featureMessageStatus = Account_.featureMessageStatus.id;
    private static final int __ID_featureSeenBy = Account_.featureSeenBy.id;
    private static final int __ID_featureLike = Account_.featureLike.id;
    private static final int __ID_featureShowNotificationContext = Account_.featureShowNotificationContext.id;
    private static final int __ID_featureThreadMemberAsContact = Account_.featureThreadMemberAsContact.id;
    private static final int __ID_canGenerateLoginQR = Account_.canGenerateLoginQR.id;
    private static final int __ID_useVerificationServices = Account_.useVerificationServices.id;
    private static final int __ID_hasCryptoChats = Account_.hasCryptoChats.id;
    private static final int __ID_mailConversationSend = Account_.mailConversationSend.id;
    private static final int __ID_companyActive = Account_.companyActive.id;
    private static final int __ID_allowAllDomains = Account_.allowAllDomains.id;
    private static final int __ID_canExportPdf = Account_.canExportPdf.id;
    private static final int __ID_canLike = Account_.canLike.id;
    private static final int __ID_canDelete = Account_.canDelete.id;
    private static final int __ID_canShare = Account_.canShare.id;
    private static final int __ID_pinRequired = Account_.pinRequired.id;
    private static final int __ID_showNotificationContext = Account_.showNotificationContext.id;
    private static final int __ID_showVerificationWarning = Account_.showVerificationWarning.id;
    private static final int __ID_canVerifyAccount = Account_.canVerifyAccount.id;
    private static final int __ID_canSubscribeNewsletter = Account_.canSubscribeNewsletter.id;
    private static final int __ID_conferenceMixingThread = Account_.conferenceMixingThread.id;
    private static final int __ID_themeId = Account_.themeId.id;
    private static final int __ID_themeModified = Account_.themeModified.id;
    private static final int __ID_newsletter = Account_.newsletter.id;
    private static final int __ID_newsletterPopup = Account_.newsletterPopup.id;
    private static final int __ID_hasActivity = Account_.hasActivity.id;
    private static final int __ID_userDataId = Account_.userDataId.id;

    /**
     * Passing Account_.__INSTANCE gives the base Cursor the entity's metadata; boxStore is kept by
     * the base class as boxStoreForEntities, which attachEntity later puts on each stored entity.
     */
    public AccountCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, Account_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Account entity) {
        // An id of 0 marks an Account that has never been stored; put replaces it with the id the
        // store assigns.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the account into its database table, first putting the related user data if it needs it.
     */
    @Override
    public long put(Account entity) {
        // The related UserInfo has to be stored before this account so its target id is known when
        // userDataId is written further down. The target cursor is closed in finally even if that
        // put throws.
        ToOne<UserInfo> userData = entity.getUserData();
        if (userData != null && userData.internalRequiresPutTarget()) {
            Cursor<UserInfo> targetCursor = getRelationTargetCursor(UserInfo.class);
            try {
                userData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // For each nullable value the property id is kept only when the value is present. Example:
        // a null email makes __id4 0, so emailConverter is never called, null goes into the slot,
        // and the store leaves email unset.
        String jid = entity.getJid();
        int __id2 = jid != null ? __ID_jid : 0;

        String xmpp = entity.getXmpp();
        int __id = xmpp != null ? __ID_xmpp : 0;

        PresenceStatus status = entity.getStatus();
        int __id3 = status != null ? __ID_status : 0;

        String email = entity.getEmail();
        int __id4 = email != null ? __ID_email : 0;

        String companyName = entity.getCompanyName();
        int __id8 = companyName != null ? __ID_companyName : 0;

        String companyId = entity.getCompanyId();
        int __id7 = companyId != null ? __ID_companyId : 0;

        String ownJid = entity.getOwnJid();
        int __id12 = ownJid != null ? __ID_ownJid : 0;

        String themeId = entity.getThemeId();
        int __id29 = themeId != null ? __ID_themeId : 0;

        // Four string slots; flag 1 starts a new put that the following calls extend. jid goes in
        // as is, while xmpp, status and email are converted only when present, so the status
        // converter's result fills a string slot here.
        collect400000(
                cursor, 0, 1,
                __id2, jid, __id, __id != 0 ? xmppConverter.convertToDatabaseValue(xmpp) : null,
                __id3, __id3 != 0 ? statusConverter.convertToDatabaseValue(status) : null,
                __id4, __id4 != 0 ? emailConverter.convertToDatabaseValue(email) : null);

        // Flag 0 continues the same put; only companyName is converted, while companyId, ownJid
        // and themeId are written as given.
        collect400000(
                cursor, 0, 0,
                __id7, companyId, __id8, __id8 != 0 ? companyNameConverter.convertToDatabaseValue(companyName) : null,
                __id12, ownJid, __id29, themeId);

        // Dates are stored as epoch milliseconds from getTime(). A null date gets id 0 and value
        // 0, and that 0 is not written because its slot is skipped.
        Date lastSynchronization = entity.getLastSynchronization();
        int __id11 = lastSynchronization != null ? __ID_lastSynchronization : 0;
        Date themeModified = entity.getThemeModified();
        int __id30 = themeModified != null ? __ID_themeModified : 0;

        // collect313311 takes three string and one byte-array slot, then three long and three int
        // slots, then a float and a double slot. Here the object slots and the trailing float and
        // double slots are empty, so only the six numeric slots carry values. The three limits
        // fill the long slots, and the flags go to the int slots as 1 or 0.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_threadMembersLimit, entity.getThreadMembersLimit(),
                __ID_filesLimit, entity.getFilesLimit(),
                __ID_fileSizeLimit, entity.getFileSizeLimit(),
                __ID_active, entity.isActive() ? 1 : 0,
                __ID_privateAccount, entity.isPrivateAccount() ? 1 : 0,
                __ID_isCompanyAdmin, entity.isCompanyAdmin() ? 1 : 0,
                0, 0, 0, 0);

        // userDataId takes the ToOne's target id, set by the relation put above when it stored a
        // new UserInfo. lastSynchronization and themeModified share the long slots with it, and
        // the next three flags fill the int slots.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_userDataId, entity.getUserData().getTargetId(),
                __id11, __id11 != 0 ? lastSynchronization.getTime() : 0,
                __id30, __id30 != 0 ? themeModified.getTime() : 0,
                __ID_shared, entity.isShared() ? 1 : 0,
                __ID_featurePinRequired, entity.getFeaturePinRequired() ? 1 : 0,
                __ID_featurePdfExport, entity.getFeaturePdfExport() ? 1 : 0,
                0, 0, 0, 0);

        // The remaining flags are grouped six per call only to fit the six numeric slots; the
        // grouping has nothing to do with what the flags mean.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_featureInviteUser, entity.getFeatureInviteUser() ? 1 : 0,
                __ID_featureAdvancedThreadSettings, entity.getFeatureAdvancedThreadSettings() ? 1 : 0,
                __ID_featureCoworkers, entity.getFeatureCoworkers() ? 1 : 0,
                __ID_featureCreateThread, entity.getFeatureCreateThread() ? 1 : 0,
                __ID_featureConferencing, entity.getFeatureConferencing() ? 1 : 0,
                __ID_featureConferenceMixing, entity.getFeatureConferenceMixing() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_featureConferenceSpeaker, entity.getFeatureConferenceSpeaker() ? 1 : 0,
                __ID_featureConferenceCallSounds, entity.getFeatureConferenceCallSounds() ? 1 : 0,
                __ID_featureConferenceBackgroundBlur, entity.getFeatureConferenceBackgroundBlur() ? 1 : 0,
                __ID_featureCustomTheme, entity.getFeatureCustomTheme() ? 1 : 0,
                __ID_featureMessageStatus, entity.getFeatureMessageStatus() ? 1 : 0,
                __ID_featureSeenBy, entity.getFeatureSeenBy() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_featureLike, entity.getFeatureLike() ? 1 : 0,
                __ID_featureShowNotificationContext, entity.getFeatureShowNotificationContext() ? 1 : 0,
                __ID_featureThreadMemberAsContact, entity.getFeatureThreadMemberAsContact() ? 1 : 0,
                __ID_canGenerateLoginQR, entity.getCanGenerateLoginQR() ? 1 : 0,
                __ID_useVerificationServices, entity.isUseVerificationServices() ? 1 : 0,
                __ID_hasCryptoChats, entity.getHasCryptoChats() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_mailConversationSend, entity.getMailConversationSend() ? 1 : 0,
                __ID_companyActive, entity.getCompanyActive() ? 1 : 0,
                __ID_allowAllDomains, entity.isAllowAllDomains() ? 1 : 0,
                __ID_canExportPdf, entity.getCanExportPdf() ? 1 : 0,
                __ID_canLike, entity.getCanLike() ? 1 : 0,
                __ID_canDelete, entity.getCanDelete() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_canShare, entity.getCanShare() ? 1 : 0,
                __ID_pinRequired, entity.isPinRequired() ? 1 : 0,
                __ID_showNotificationContext, entity.isShowNotificationContext() ? 1 : 0,
                __ID_showVerificationWarning, entity.isShowVerificationWarning() ? 1 : 0,
                __ID_canVerifyAccount, entity.isCanVerifyAccount() ? 1 : 0,
                __ID_canSubscribeNewsletter, entity.isCanSubscribeNewsletter() ? 1 : 0,
                0, 0, 0, 0);

        // Flag 2 completes the put and carries the entity's current id. The store returns the
        // stored id; for a new object with id 0 that is a newly assigned id. setId writes it back
        // so a later put updates this record instead of inserting another.
        long id = collect004000(
                cursor, entity.getId(), 2,
                __ID_conferenceMixingThread, entity.isConferenceMixingThread() ? 1 : 0,
                __ID_newsletter, entity.isNewsletter() ? 1 : 0,
                __ID_newsletterPopup, entity.isNewsletterPopup() ? 1 : 0,
                __ID_hasActivity, entity.isHasActivity() ? 1 : 0);
        entity.setId(id);

        // Done after setId, so the entity holds both its final id and the store reference that its
        // ToOne can use to load the related UserInfo.
        attachEntity(entity);
        return id;
    }

    private void attachEntity(Account entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Creates {@link AccountCursor} instances for ObjectBox.
     */
    public static final class Factory implements CursorFactory<Account> {

        @Override
        public Cursor<Account> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            // Reached through Account_.__CURSOR_FACTORY whenever the store needs a cursor for
            // Account within a transaction.
            return new AccountCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
