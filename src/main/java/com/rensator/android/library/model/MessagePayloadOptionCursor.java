/*
 * Writes MessagePayloadOption entities into ObjectBox. put stores an unsaved payload target first.
 * It then writes name, label, style, the answer count and the payload id in a single collect call,
 * copies the returned id into the entity and attaches the store.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for mapping model to database
 *
 */
public final class MessagePayloadOptionCursor extends Cursor<MessagePayloadOption> {
    public static final class Factory implements CursorFactory<MessagePayloadOption> {
        @Override
        public Cursor<MessagePayloadOption> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessagePayloadOptionCursor(tx, cursor, boxStore);
        }
    }

    private static final MessagePayloadOption_.MessagePayloadOptionIdGetter ID_GETTER = MessagePayloadOption_.__ID_GETTER;

    private static final int __ID_name = MessagePayloadOption_.name.id;
    private static final int __ID_label = MessagePayloadOption_.label.id;
    private static final int __ID_style = MessagePayloadOption_.style.id;
    private static final int __ID_answers = MessagePayloadOption_.answers.id;
    private static final int __ID_payloadDataId = MessagePayloadOption_.payloadDataId.id;

    /**
     * One converter per string field: all three strings pass through EncryptionConverter before
     * storage, while answers is written as a plain integer.
     */
    private final EncryptionConverter nameConverter = new EncryptionConverter();
    private final EncryptionConverter labelConverter = new EncryptionConverter();
    private final EncryptionConverter styleConverter = new EncryptionConverter();

    public MessagePayloadOptionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessagePayloadOption_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MessagePayloadOption entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MessagePayloadOption entity) {
        {
            // Putting the payload first gives a new target an id, so getTargetId below writes a
            // real link. The target cursor is closed even if that put throws.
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

        String name = entity.getName();
        // A property id of 0 makes collect skip the slot, so a null string leaves the field unset
        // and its converter is not called.
        int __id1 = name != null ? __ID_name : 0;
        String label = entity.getLabel();
        int __id3 = label != null ? __ID_label : 0;
        String style = entity.getStyle();
        int __id4 = style != null ? __ID_style : 0;

        // Flag 3 marks this single call as both the first and the final collect for the record;
        // unused slots are filled with zero pairs.
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, __id1 != 0 ? nameConverter.convertToDatabaseValue(name) : null,
                __id3, __id3 != 0 ? labelConverter.convertToDatabaseValue(label) : null,
                __id4, __id4 != 0 ? styleConverter.convertToDatabaseValue(style) : null,
                0, null,
                __ID_payloadDataId, entity.getPayloadData().getTargetId(),
                __ID_answers, entity.getAnswers(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // The store-assigned id is written back so a later put of the same object updates rather
        // than inserts.
        entity.setId(id);

        attachEntity(entity);
        return id;
    }


    /**
     * Gives the entity its store so its payload relation can resolve lazily after the put.
     */
    private void attachEntity(MessagePayloadOption entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
