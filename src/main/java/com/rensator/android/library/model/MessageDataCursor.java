/*
 * Writes MessageData entities into the ObjectBox store. The nested factory creates this cursor for
 * a transaction, and put runs in a fixed order: it puts to-one relation targets, streams the
 * entity's values to the native cursor in four collect calls, writes the assigned id back, then
 * applies to-many changes. Property ids are copied once from MessageData_ into static fields, and
 * a slot whose id is 0 is skipped, which is how null fields are left out. Each encrypted or enum
 * field has its own converter instance, created with the cursor and used only inside put.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import com.rensator.android.library.storage.converters.ChecksumStatusConverter;
import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.MessageStatusConverter;
import com.rensator.android.library.storage.converters.MessageTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

import types.ChecksumStatus;
import types.MessageStatus;
import types.MessageType;

/**
 * Cursor class for {@link MessageData}. Used internally by ObjectBox; no need to interact with this class directly.
 */
public final class MessageDataCursor extends Cursor<MessageData> {

    public MessageDataCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        // Binds the cursor to MessageData_.__INSTANCE, so property and relation metadata come from
        // that class; boxStoreForEntities is kept by the base class and later handed to each
        // stored entity by attachEntity.
        super(tx, cursor, MessageData_.__INSTANCE, boxStoreForEntities);
    }

    /**
     * Shared id getter read from MessageData_; getId delegates to it, and it returns the id field
     * of the entity.
     */
    private static final MessageData_.MessageDataIdGetter ID_GETTER = MessageData_.__ID_GETTER;

    /**
     * message, client, checksum and generatedChecksum each pass through their own
     * EncryptionConverter instance, while userJid, referenceId and byJid are written as plain
     * strings with no converter.
     */
    private final EncryptionConverter messageConverter = new EncryptionConverter();

    private final MessageStatusConverter statusConverter = new MessageStatusConverter();

    private final MessageTypeConverter typeConverter = new MessageTypeConverter();

    private final EncryptionConverter clientConverter = new EncryptionConverter();

    private final EncryptionConverter checksumConverter = new EncryptionConverter();

    private final EncryptionConverter generatedChecksumConverter = new EncryptionConverter();

    private final ChecksumStatusConverter checksumStatusConverter = new ChecksumStatusConverter();

    /**
     * Property ids copied from the MessageData_ metadata when the class loads; each non-null value
     * is sent together with its id, and a 0 in the id position tells the native cursor to ignore
     * that slot.
     */
    private static final int __ID_message = MessageData_.message.id;
    private static final int __ID_hasSeen = MessageData_.hasSeen.id;
    private static final int __ID_received = MessageData_.received.id;
    private static final int __ID_firstSendAttempt = MessageData_.firstSendAttempt.id;
    private static final int __ID_isOwner = MessageData_.isOwner.id;
    private static final int __ID_isDeleted = MessageData_.isDeleted.id;
    private static final int __ID_numLikes = MessageData_.numLikes.id;
    private static final int __ID_hasLiked = MessageData_.hasLiked.id;
    private static final int __ID_inOrder = MessageData_.inOrder.id;
    private static final int __ID_latitude = MessageData_.latitude.id;
    private static final int __ID_longitude = MessageData_.longitude.id;
    private static final int __ID_status = MessageData_.status.id;
    private static final int __ID_userJid = MessageData_.userJid.id;
    private static final int __ID_referenceId = MessageData_.referenceId.id;
    private static final int __ID_created = MessageData_.created.id;
    private static final int __ID_lifespan = MessageData_.lifespan.id;
    private static final int __ID_type = MessageData_.type.id;
    private static final int __ID_byJid = MessageData_.byJid.id;
    private static final int __ID_client = MessageData_.client.id;
    private static final int __ID_checksum = MessageData_.checksum.id;
    private static final int __ID_generatedChecksum = MessageData_.generatedChecksum.id;
    private static final int __ID_checksumStatus = MessageData_.checksumStatus.id;
    private static final int __ID_chatDataId = MessageData_.chatDataId.id;
    private static final int __ID_userDataId = MessageData_.userDataId.id;


    @Override
    public long getId(MessageData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * To-one relations are handled first because their target IDs are needed.
     * To-many relations are put only after this, as they need the entity's ID.
     */
    @Override
    public long put(MessageData entity) {
        // The target cursor is closed in finally, so it is released even when the relation step
        // throws. The block is skipped when the relation is null or internalRequiresPutTarget() is false.
        ToOne<Chat> chatData = entity.getChatData();
        if (chatData != null && chatData.internalRequiresPutTarget()) {
            Cursor<Chat> targetCursorChat = getRelationTargetCursor(Chat.class);
            try {
                chatData.internalPutTarget(targetCursorChat);
            } finally {
                targetCursorChat.close();
            }
        }
        ToOne<UserInfo> userData = entity.getUserData();
        if (userData != null && userData.internalRequiresPutTarget()) {
            Cursor<UserInfo> targetCursorUserInfo = getRelationTargetCursor(UserInfo.class);
            try {
                userData.internalPutTarget(targetCursorUserInfo);
            } finally {
                targetCursorUserInfo.close();
            }
        }

        // Each nullable field gets id 0 when it is null, and its conversion is skipped as well, so
        // the converters never receive null here. For example, a message with no referenceId sends
        // 0 and null for that slot, and the stored property stays unset.
        String message = entity.getMessage();
        int __id = message != null ? __ID_message : 0;
        MessageStatus status = entity.getStatus();
        int __id11 = status != null ? __ID_status : 0;
        String userJid = entity.getUserJid();
        int __id13 = userJid != null ? __ID_userJid : 0;
        String referenceId = entity.getReferenceId();
        int __id14 = referenceId != null ? __ID_referenceId : 0;

        // First of four collect calls. The values are split across calls by slot type, and the
        // calls must stay in this order: only the last one receives entity.getId() and returns the
        // id the store assigned.
        collect400000(cursor, 0, 1,
                __id, __id != 0 ? messageConverter.convertToDatabaseValue(message) : null,
                __id11, __id11 != 0 ? statusConverter.convertToDatabaseValue(status) : null,
                __id13, userJid,
                __id14, referenceId);

        MessageType type = entity.getType();
        int __id18 = type != null ? __ID_type : 0;
        String byJid = entity.getByJid();
        int __id19 = byJid != null ? __ID_byJid : 0;
        String client = entity.getClient();
        int __id20 = client != null ? __ID_client : 0;
        String checksum = entity.getChecksum();
        int __id21 = checksum != null ? __ID_checksum : 0;

        collect400000(cursor, 0, 0,
                __id18, __id18 != 0 ? typeConverter.convertToDatabaseValue(type) : null,
                __id19, byJid,
                __id20, __id20 != 0 ? clientConverter.convertToDatabaseValue(client) : null,
                __id21, __id21 != 0 ? checksumConverter.convertToDatabaseValue(checksum) : null);

        String generatedChecksum = entity.getGeneratedChecksum();
        int __id22 = generatedChecksum != null ? __ID_generatedChecksum : 0;
        ChecksumStatus checksumStatus = entity.getChecksumStatus();
        int __id23 = checksumStatus != null ? __ID_checksumStatus : 0;

        // Mixed batch: two more converted strings, two unused slots filled with 0 and null, then
        // numeric values. The relation target ids are written here, after the to-one targets were
        // put above, so a Chat or UserInfo that was new already has its id. Booleans are stored as
        // 1 or 0.
        collect313311(cursor, 0, 0,
                __id22, __id22 != 0 ? generatedChecksumConverter.convertToDatabaseValue(generatedChecksum) : null,
                __id23, __id23 != 0 ? checksumStatusConverter.convertToDatabaseValue(checksumStatus) : null,
                0, null, 0, null,
                __ID_numLikes, entity.getNumLikes(),
                __ID_chatDataId, entity.getChatData().getTargetId(),
                __ID_userDataId, entity.getUserData().getTargetId(),
                __ID_hasSeen, entity.isHasSeen() ? 1 : 0,
                __ID_received, entity.isReceived() ? 1 : 0,
                __ID_firstSendAttempt, entity.isFirstSendAttempt() ? 1 : 0,
                0, 0,
                __ID_latitude, entity.getLatitude());

        // Dates are stored as epoch milliseconds from getTime(). A null date sends id 0 with value
        // 0, so the property is left unset rather than stored as the 1970 epoch.
        Date created = entity.getCreated();
        int __id15 = created != null ? __ID_created : 0;
        Date lifespan = entity.getLifespan();
        int __id17 = lifespan != null ? __ID_lifespan : 0;

        // Final batch and the only call given the entity's own id; an id of 0 marks a new entity,
        // which gets a fresh id that this call returns. The remaining booleans and the longitude
        // are written here.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __id15, __id15 != 0 ? created.getTime() : 0,
                __id17, __id17 != 0 ? lifespan.getTime() : 0,
                __ID_isOwner, entity.isOwner() ? 1 : 0,
                __ID_isDeleted, entity.isDeleted() ? 1 : 0,
                __ID_hasLiked, entity.getHasLiked() ? 1 : 0,
                __ID_inOrder, entity.isInOrder() ? 1 : 0,
                0, 0,
                __ID_longitude, entity.getLongitude());

        entity.setId(__assignedId);
        attachEntity(entity);

        // Passes each relation list to the base class, which writes pending additions or removals
        // through the target class's cursor; the children link back by the id just written onto
        // the entity.
        checkApplyToManyToDb(entity.getAttachmentData(), Attachment.class);
        checkApplyToManyToDb(entity.getPayloadData(), MessagePayload.class);

        return __assignedId;
    }

    /**
     * Stores this cursor's BoxStore in the entity's __boxStore field, so the entity's relations
     * can later be resolved against the store it was saved in.
     */
    private void attachEntity(MessageData entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Factory held as MessageData_.__CURSOR_FACTORY; each createCursor call builds a new
     * MessageDataCursor, and with it a new set of converter instances.
     */
    public static final class Factory implements CursorFactory<MessageData> {

        @Override
        public Cursor<MessageData> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MessageDataCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
