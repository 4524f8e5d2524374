/*
 * Writes a Chat entity into ObjectBox storage. put first stores the linked account if its ToOne
 * needs it, then streams the entity's values to the native cursor in a fixed series of collect
 * calls, strings first, then long and int slots, and takes the stored id from the last call. Six
 * strings pass through EncryptionConverter instances and the type and flag enums through their own
 * converters before storage, while dates become millisecond longs and booleans 1 or 0. After the
 * id is written back, the entity is attached to the store and its member and disclaimer to-many
 * relations are applied.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import types.ChatFlag;
import types.ChatType;

import com.rensator.android.library.storage.converters.ChatTypeConverter;
import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.FlagTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

public final class ChatCursor extends Cursor<Chat> {
    /**
     * getId delegates to this shared reader from the Chat_ metadata rather than reading the field
     * itself.
     */
    private static final Chat_.ChatIdGetter ID_GETTER = Chat_.__ID_GETTER;

    /**
     * Property ids are read once from the Chat_ metadata; put passes them to the collect calls to
     * name each slot, and a 0 in place of one of them tells the call to skip that slot.
     */
    private static final int __ID_subject = Chat_.subject.id;
    private static final int __ID_jid = Chat_.jid.id;
    private static final int __ID_closed = Chat_.closed.id;
    private static final int __ID_deletedUser = Chat_.deletedUser.id;
    private static final int __ID_isOwner = Chat_.isOwner.id;
    private static final int __ID_isAdmin = Chat_.isAdmin.id;
    private static final int __ID_ownerJid = Chat_.ownerJid.id;
    private static final int __ID_hasSeen = Chat_.hasSeen.id;
    private static final int __ID_bookmarked = Chat_.bookmarked.id;
    private static final int __ID_important = Chat_.important.id;
    private static final int __ID_companyId = Chat_.companyId.id;
    private static final int __ID_companyName = Chat_.companyName.id;
    private static final int __ID_autoClose = Chat_.autoClose.id;
    private static final int __ID_allowMemberInvite = Chat_.allowMemberInvite.id;
    private static final int __ID_showMessageHistory = Chat_.showMessageHistory.id;
    private static final int __ID_closeAfter = Chat_.closeAfter.id;
    private static final int __ID_allowContacts = Chat_.allowContacts.id;
    private static final int __ID_allowPrivate = Chat_.allowPrivate.id;
    private static final int __ID_autoExpire = Chat_.autoExpire.id;
    private static final int __ID_expireAfter = Chat_.expireAfter.id;
    private static final int __ID_mailConversation = Chat_.mailConversation.id;
    private static final int __ID_ownerForwardAllMessages = Chat_.ownerForwardAllMessages.id;
    private static final int __ID_contactsForwardAllMessages = Chat_.contactsForwardAllMessages.id;
    private static final int __ID_coworkerForwardAllMessages = Chat_.coworkerForwardAllMessages.id;
    private static final int __ID_conferenceSpeaker = Chat_.conferenceSpeaker.id;
    private static final int __ID_conferenceMixing = Chat_.conferenceMixing.id;
    private static final int __ID_conferenceStartEverybody = Chat_.conferenceStartEverybody.id;
    private static final int __ID_conferenceMixingThread = Chat_.conferenceMixingThread.id;
    private static final int __ID_featureAdvancedThreadSettings = Chat_.featureAdvancedThreadSettings.id;
    private static final int __ID_featureConferencing = Chat_.featureConferencing.id;
    private static final int __ID_featureConferenceMixing = Chat_.featureConferenceMixing.id;
    private static final int __ID_featureConferenceSpeaker = Chat_.featureConferenceSpeaker.id;
    private static final int __ID_featureConferenceRecording = Chat_.featureConferenceRecording.id;
    private static final int __ID_featureConferenceRecordingAudioOnly = Chat_.featureConferenceRecordingAudioOnly.id;
    private static final int __ID_hidden = Chat_.hidden.id;
    private static final int __ID_blocked = Chat_.blocked.id;
    private static final int __ID_lastMessage = Chat_.lastMessage.id;
    private static final int __ID_created = Chat_.created.id;
    private static final int __ID_modified = Chat_.modified.id;
    private static final int __ID_type = Chat_.type.id;
    private static final int __ID_flag = Chat_.flag.id;
    private static final int __ID_existsOnServer = Chat_.existsOnServer.id;
    private static final int __ID_lastSynchronization = Chat_.lastSynchronization.id;
    private static final int __ID_sipId = Chat_.sipId.id;
    private static final int __ID_guestAccessCode = Chat_.guestAccessCode.id;
    private static final int __ID_guestAccessUrlCode = Chat_.guestAccessUrlCode.id;
    private static final int __ID_avatarUrl = Chat_.avatarUrl.id;
    private static final int __ID_whiteboard = Chat_.whiteboard.id;
    private static final int __ID_accountDataId = Chat_.accountDataId.id;

    /**
     * Each converter is created with the cursor and is called only when its field is non-null, so
     * put never hands a converter null.
     */
    private final EncryptionConverter subjectConverter = new EncryptionConverter();
    private final EncryptionConverter companyNameConverter = new EncryptionConverter();
    private final ChatTypeConverter typeConverter = new ChatTypeConverter();
    private final FlagTypeConverter flagConverter = new FlagTypeConverter();
    private final EncryptionConverter sipIdConverter = new EncryptionConverter();
    private final EncryptionConverter guestAccessCodeConverter = new EncryptionConverter();
    private final EncryptionConverter guestAccessUrlCodeConverter = new EncryptionConverter();
    private final EncryptionConverter avatarUrlConverter = new EncryptionConverter();

    /**
     * Built by Factory; the Chat_ instance gives the base cursor this entity's metadata.
     */
    public ChatCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Chat_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Chat entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Chat entity) {
        // The account must be stored before accountDataId is read from getTargetId further down;
        // only a target that reports needing a put is written, and the relation cursor is closed
        // in finally even if that put throws.
        ToOne<Account> accountData = entity.getAccountData();
        if(accountData != null && accountData.internalRequiresPutTarget()) {
            Cursor<Account> targetCursor = getRelationTargetCursor(Account.class);
            try {
                accountData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String subject = entity.getSubject();
        // A null string maps to property id 0 so its slot is skipped; for example a null subject
        // gives __id1 = 0, the converter is not called and null is passed instead.
        int __id1 = subject != null ? __ID_subject : 0;
        String jid = entity.getJid();
        int __id2 = jid != null ? __ID_jid : 0;
        String ownerJid = entity.getOwnerJid();
        int __id3 = ownerJid != null ? __ID_ownerJid : 0;
        String companyId = entity.getCompanyId();
        int __id4 = companyId != null ? __ID_companyId : 0;

        // Opening batch with flag 1 and key 0, since the entity's id is only supplied with the
        // final batch; four string slots, with subject converted and jid, ownerJid and companyId
        // stored as given.
        collect400000(
                cursor, 0, 1,
                __id1, __id1 != 0 ? subjectConverter.convertToDatabaseValue(subject) : null,
                __id2, jid,
                __id3, ownerJid,
                __id4, companyId
        );

        String companyName = entity.getCompanyName();
        int __id5 = companyName != null ? __ID_companyName : 0;
        ChatType type = entity.getType();
        int __id6 = type != null ? __ID_type : 0;
        ChatFlag flag = entity.getFlag();
        int __id7 = flag != null ? __ID_flag : 0;
        String sipId = entity.getSipId();
        int __id8 = sipId != null ? __ID_sipId : 0;

        // Second string batch, every value through a converter; a null type or flag is skipped
        // before conversion rather than converted.
        collect400000(
                cursor, 0, 0,
                __id5, __id5 != 0 ? companyNameConverter.convertToDatabaseValue(companyName) : null,
                __id6, __id6 != 0 ? typeConverter.convertToDatabaseValue(type) : null,
                __id7, __id7 != 0 ? flagConverter.convertToDatabaseValue(flag) : null,
                __id8, __id8 != 0 ? sipIdConverter.convertToDatabaseValue(sipId) : null
        );

        String guestAccessCode = entity.getGuestAccessCode();
        int __id9 = guestAccessCode != null ? __ID_guestAccessCode : 0;
        String guestAccessUrlCode = entity.getGuestAccessUrlCode();
        int __id10 = guestAccessUrlCode != null ? __ID_guestAccessUrlCode : 0;
        String avatarUrl = entity.getAvatarUrl();
        int __id11 = avatarUrl != null ? __ID_avatarUrl : 0;

        // Mixed batch: the three remaining strings, a fourth object slot left empty, three long
        // slots for closeAfter, expireAfter and the account target id saved above, three booleans
        // as 1 or 0, and the last two id/value pairs unused with id 0.
        collect313311(
                cursor, 0, 0,
                __id9, __id9 != 0 ? guestAccessCodeConverter.convertToDatabaseValue(guestAccessCode) : null,
                __id10, __id10 != 0 ? guestAccessUrlCodeConverter.convertToDatabaseValue(guestAccessUrlCode) : null,
                __id11, __id11 != 0 ? avatarUrlConverter.convertToDatabaseValue(avatarUrl) : null,
                0, null,
                __ID_closeAfter, entity.getCloseAfter(),
                __ID_expireAfter, entity.getExpireAfter(),
                __ID_accountDataId, entity.getAccountData().getTargetId(),
                __ID_closed, entity.isClosed() ? 1 : 0,
                __ID_deletedUser, entity.isDeletedUser() ? 1 : 0,
                __ID_isOwner, entity.isOwner() ? 1 : 0,
                0, 0, 0, 0
        );

        // Dates are stored as epoch milliseconds from getTime; a null date gets id 0 and a
        // placeholder 0 that is skipped, while a date 1000 ms after the epoch is stored as 1000.
        Date lastMessage = entity.getLastMessage();
        int __id12 = lastMessage != null ? __ID_lastMessage : 0;
        Date created = entity.getCreated();
        int __id13 = created != null ? __ID_created : 0;
        Date modified = entity.getModified();
        int __id14 = modified != null ? __ID_modified : 0;

        // Object slots all empty; the long slots carry the three dates and the int slots three
        // more booleans.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id12, __id12 != 0 ? lastMessage.getTime() : 0,
                __id13, __id13 != 0 ? created.getTime() : 0,
                __id14, __id14 != 0 ? modified.getTime() : 0,
                __ID_isAdmin, entity.isAdmin() ? 1 : 0,
                __ID_hasSeen, entity.isHasSeen() ? 1 : 0,
                __ID_bookmarked, entity.isBookmarked() ? 1 : 0,
                0, 0, 0, 0
        );

        Date lastSynchronization = entity.getLastSynchronization();
        int __id15 = lastSynchronization != null ? __ID_lastSynchronization : 0;

        // Booleans also fill long slots: here important and autoClose sit next to
        // lastSynchronization as 1 or 0, and the int slots take the next three.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id15, __id15 != 0 ? lastSynchronization.getTime() : 0,
                __ID_important, entity.isImportant() ? 1 : 0,
                __ID_autoClose, entity.isAutoClose() ? 1 : 0,
                __ID_allowMemberInvite, entity.isAllowMemberInvite() ? 1 : 0,
                __ID_showMessageHistory, entity.isShowMessageHistory() ? 1 : 0,
                __ID_allowContacts, entity.isAllowContacts() ? 1 : 0,
                0, 0, 0, 0
        );

        // Six booleans, three in the long slots and three in the int slots.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_allowPrivate, entity.isAllowPrivate() ? 1 : 0,
                __ID_autoExpire, entity.isAutoExpire() ? 1 : 0,
                __ID_mailConversation, entity.isMailConversation() ? 1 : 0,
                __ID_ownerForwardAllMessages, entity.isOwnerForwardAllMessages() ? 1 : 0,
                __ID_contactsForwardAllMessages, entity.isContactsForwardAllMessages() ? 1 : 0,
                __ID_coworkerForwardAllMessages, entity.isCoworkerForwardAllMessages() ? 1 : 0,
                0, 0, 0, 0
        );

        // Six conference and feature booleans, split the same way as the batch above.
        collect313311(
                cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_conferenceSpeaker, entity.isConferenceSpeaker() ? 1 : 0,
                __ID_conferenceMixing, entity.isConferenceMixing() ? 1 : 0,
                __ID_conferenceStartEverybody, entity.isConferenceStartEverybody() ? 1 : 0,
                __ID_conferenceMixingThread, entity.isConferenceMixingThread() ? 1 : 0,
                __ID_featureAdvancedThreadSettings, entity.isFeatureAdvancedThreadSettings() ? 1 : 0,
                __ID_featureConferencing, entity.isFeatureConferencing() ? 1 : 0,
                0, 0, 0, 0
        );

        // collect004000 carries four long slots; used here for four more booleans while the key is
        // still 0.
        collect004000(
                cursor, 0, 0,
                __ID_featureConferenceMixing, entity.isFeatureConferenceMixing() ? 1 : 0,
                __ID_featureConferenceSpeaker, entity.isFeatureConferenceSpeaker() ? 1 : 0,
                __ID_featureConferenceRecording, entity.isFeatureConferenceRecording() ? 1 : 0,
                __ID_featureConferenceRecordingAudioOnly, entity.isFeatureConferenceRecordingAudioOnly() ? 1 : 0
        );

        // Final batch: the entity's id and flag 2 close the sequence that flag 1 opened, and the
        // returned value is the id the store keeps for this Chat.
        long id = collect004000(
                cursor, entity.getId(), 2,
                __ID_hidden, entity.isHidden() ? 1 : 0,
                __ID_blocked, entity.isBlocked() ? 1 : 0,
                __ID_existsOnServer, entity.isExistsOnServer() ? 1 : 0,
                __ID_whiteboard, entity.isWhiteboard() ? 1 : 0
        );

        // The id is set before attaching and before the to-many step, so both see the stored id.
        entity.setId(id);

        // Gives the entity this cursor's store through its transient __boxStore field.
        attachEntity(entity);

        // Member and disclaimer lists are applied only after the chat row itself has been written.
        checkApplyToManyToDb(entity.getMemberData(), ChatMember.class);
        checkApplyToManyToDb(entity.getDisclaimerData(), ChatDisclaimer.class);

        return id;
    }

    private void attachEntity(Chat entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Stateless; each createCursor call wraps the given native cursor handle and transaction in a
     * new ChatCursor.
     */
    @SuppressWarnings("unchecked")
    public final static class Factory implements CursorFactory {
        @Override
        public Cursor<Chat> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatCursor(tx, cursor, boxStore);
        }
    }
}
