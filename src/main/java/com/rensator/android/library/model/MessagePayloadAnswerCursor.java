/*
 * Writes MessagePayloadAnswer entities into ObjectBox. The Factory is what MessagePayloadAnswer_
 * hands to the store to build this cursor inside a transaction. put first stores any unsaved
 * payload or user targets. It then writes the scalar fields and both relation ids in one collect
 * call, copies the returned id back into the entity and attaches the store to it.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 * Cursor for mapping model to database
 *
 */
public final class MessagePayloadAnswerCursor extends Cursor<MessagePayloadAnswer> {
    public static final class Factory implements CursorFactory<MessagePayloadAnswer> {
        @Override
        public Cursor<MessagePayloadAnswer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessagePayloadAnswerCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Property ids are read once from MessagePayloadAnswer_, so each put addresses fields by id
     * without lookups.
     */
    private static final MessagePayloadAnswer_.MessagePayloadAnswerIdGetter ID_GETTER = MessagePayloadAnswer_.__ID_GETTER;

    private static final int __ID_answer = MessagePayloadAnswer_.answer.id;
    private static final int __ID_userJid = MessagePayloadAnswer_.userJid.id;
    private static final int __ID_created = MessagePayloadAnswer_.created.id;
    private static final int __ID_payloadDataId = MessagePayloadAnswer_.payloadDataId.id;
    private static final int __ID_userDataId = MessagePayloadAnswer_.userDataId.id;

    /**
     * Applied only to the answer text; userJid and created are written unchanged.
     */
    private final EncryptionConverter answerConverter = new EncryptionConverter();


    public MessagePayloadAnswerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessagePayloadAnswer_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MessagePayloadAnswer entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MessagePayloadAnswer entity) {
        {
            // Related targets are put before the entity so that getTargetId below returns the
            // target's assigned id rather than 0 for a new target. The target cursor is closed
            // even if that put throws.
            ToOne<MessagePayload> payloadData = entity.getPayloadData();
            if (payloadData != null && payloadData.internalRequiresPutTarget()) {
                Cursor<MessagePayload> targetCursor = getRelationTargetCursor(MessagePayload.class);
                try {
                    payloadData.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        {
            ToOne<UserInfo> userData = entity.getUserData();
            if (userData != null && userData.internalRequiresPutTarget()) {
                Cursor<UserInfo> targetCursor = getRelationTargetCursor(UserInfo.class);
                try {
                    userData.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String answer = entity.getAnswer();
        // A property id of 0 makes collect skip that slot, so a null value leaves the field unset
        // and its converter is never called.
        int __id1 = answer != null ? __ID_answer : 0;
        String userJid = entity.getUserJid();
        int __id2 = userJid != null ? __ID_userJid : 0;
        Date created = entity.getCreated();
        int __id3 = created != null ? __ID_created : 0;

        // Everything goes in one call, so flag 3 marks it as both the first and the final collect
        // of this record. The date fills a long slot as epoch milliseconds, and the trailing zero
        // pairs fill unused slots.
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, __id1 != 0 ? answerConverter.convertToDatabaseValue(answer) : null,
                __id2, userJid,
                0, null,
                0, null,
                __ID_payloadDataId, entity.getPayloadData().getTargetId(),
                __ID_userDataId, entity.getUserData().getTargetId(),
                __id3, __id3 != 0 ? created.getTime() : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // For a new entity with id 0 the store assigns the id. Writing it back makes a later put
        // of the same object update this record.
        entity.setId(id);

        attachEntity(entity);
        return id;
    }


    /**
     * Gives the entity its store so its ToOne relations can resolve their targets lazily after the
     * put.
     */
    private void attachEntity(MessagePayloadAnswer entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
