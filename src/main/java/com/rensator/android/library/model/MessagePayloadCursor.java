/*
 * Writes MessagePayload entities into ObjectBox. put first stores any unsaved message-data or
 * identity-provider targets. It then writes the entity in three collect calls: two carry four
 * string fields each, and the last carries the relation ids and the multi-answer flag. Once the
 * store returns the id, put attaches the store and applies pending changes to the three to-many
 * lists of users, options and answers.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.PayloadTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import types.MessagePayloadType;

/**
 * Cursor for mapping model to database
 *
 */
public final class MessagePayloadCursor extends Cursor<MessagePayload> {
    public static final class Factory implements CursorFactory<MessagePayload> {
        @Override
        public Cursor<MessagePayload> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessagePayloadCursor(tx, cursor, boxStore);
        }
    }

    private static final MessagePayload_.MessagePayloadIdGetter ID_GETTER = MessagePayload_.__ID_GETTER;

    private static final int __ID_payloadType = MessagePayload_.payloadType.id;
    private static final int __ID_oldSubject = MessagePayload_.oldSubject.id;
    private static final int __ID_newSubject = MessagePayload_.newSubject.id;
    private static final int __ID_idpId = MessagePayload_.idpId.id;
    private static final int __ID_idpTitle = MessagePayload_.idpTitle.id;
    private static final int __ID_questionStyle = MessagePayload_.questionStyle.id;
    private static final int __ID_deviceId = MessagePayload_.deviceId.id;
    private static final int __ID_roomId = MessagePayload_.roomId.id;
    private static final int __ID_multiAnswer = MessagePayload_.multiAnswer.id;
    private static final int __ID_messageDataId = MessagePayload_.messageDataId.id;
    private static final int __ID_identityProviderDataId = MessagePayload_.identityProviderDataId.id;

    /**
     * Converters belong to this cursor instance. Only the payload type and both subjects are
     * converted; the other strings are stored unchanged.
     */
    private final PayloadTypeConverter payloadTypeConverter = new PayloadTypeConverter();
    private final EncryptionConverter oldSubjectConverter = new EncryptionConverter();
    private final EncryptionConverter newSubjectConverter = new EncryptionConverter();

    public MessagePayloadCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessagePayload_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MessagePayload entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MessagePayload entity) {
        {
            // Targets are put first so that getTargetId in the final collect returns a real id for
            // newly created targets. Each target cursor is closed in finally even if the put
            // throws.
            ToOne<MessageData> messageData = entity.getMessageData();
            if (messageData != null && messageData.internalRequiresPutTarget()) {
                Cursor<MessageData> targetCursor = getRelationTargetCursor(MessageData.class);
                try {
                    messageData.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        {
            ToOne<IdentityProvider> identityProviderData = entity.getIdentityProviderData();
            if (identityProviderData != null && identityProviderData.internalRequiresPutTarget()) {
                Cursor<IdentityProvider> targetCursor = getRelationTargetCursor(IdentityProvider.class);
                try {
                    identityProviderData.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        MessagePayloadType payloadType = entity.getPayloadType();
        // Each id is 0 when its value is null, so collect skips that slot, the field stays unset
        // and the converter is called only for non-null values.
        int __id = payloadType != null ? __ID_payloadType : 0;
        String oldSubject = entity.getOldSubject();
        int __id2 = oldSubject != null ? __ID_oldSubject : 0;
        String newSubject = entity.getNewSubject();
        int __id3 = newSubject != null ? __ID_newSubject : 0;
        String idpId = entity.getIdpId();
        int __id4 = idpId != null ? __ID_idpId : 0;

        // First of three calls for one record. Flag 1 opens it, and the id argument is 0 because
        // only the final call carries the entity id. The four string slots take the converted
        // type, both converted subjects and idpId.
        collect400000(cursor, 0, 1,
                __id, __id != 0 ? payloadTypeConverter.convertToDatabaseValue(payloadType) : null,
                __id2, __id2 != 0 ? oldSubjectConverter.convertToDatabaseValue(oldSubject) : null,
                __id3, __id3 != 0 ? newSubjectConverter.convertToDatabaseValue(newSubject) : null,
                __id4, idpId);

        String idpTitle = entity.getIdpTitle();
        int __id5 = idpTitle != null ? __ID_idpTitle : 0;
        String questionStyle = entity.getQuestionStyle();
        int __id6 = questionStyle != null ? __ID_questionStyle : 0;
        String deviceId = entity.getDeviceId();
        int __id7 = deviceId != null ? __ID_deviceId : 0;
        String roomId = entity.getRoomId();
        int __id8 = roomId != null ? __ID_roomId : 0;

        // Middle call with flag 0, carrying the remaining four strings unchanged.
        collect400000(cursor, 0, 0,
                __id5, idpTitle,
                __id6, questionStyle,
                __id7, deviceId,
                __id8, roomId);

        // Flag 2 completes the record and returns its id. multiAnswer is stored as 1 or 0 in an
        // integer slot. Both relation ids are always passed, so a relation with no target is
        // written as 0.
        long id2 = collect313311(cursor, entity.getId(), 2,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_messageDataId, entity.getMessageData().getTargetId(),
                __ID_identityProviderDataId, entity.getIdentityProviderData().getTargetId(),
                __ID_multiAnswer, entity.isMultiAnswer() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // Writing the id back makes a later put of the same object update this record instead of
        // adding one.
        entity.setId(id2);

        attachEntity(entity);
        // To-many lists are applied only after setId, because their links need this payload's id.
        checkApplyToManyToDb(entity.getPayloadUserData(), MessagePayloadUser.class);
        checkApplyToManyToDb(entity.getPayloadOptionData(), MessagePayloadOption.class);
        checkApplyToManyToDb(entity.getPayloadAnswerData(), MessagePayloadAnswer.class);
        return id2;
    }


    /**
     * Gives the entity its store so its relations can resolve lazily after the put.
     */
    private void attachEntity(MessagePayload entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
