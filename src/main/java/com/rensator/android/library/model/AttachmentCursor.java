/*
 * Writes Attachment entities to the ObjectBox store within one transaction. put first stores any
 * unsaved Account and MessageData targets, then passes the entity's values to the native cursor in
 * four batched collect calls, and finally writes the returned id back onto the entity. Column ids
 * are copied from the Property objects in Attachment_, and name, mime and path each pass through
 * their own EncryptionConverter before being written. Attachment_ hands out instances through the
 * Factory class.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

public final class AttachmentCursor extends Cursor<Attachment> {
    private static final Attachment_.AttachmentIdGetter ID_GETTER = Attachment_.__ID_GETTER;

    /**
     * There is one converter per converted column, matching the converter class that Attachment_
     * declares for name, mime and path.
     */
    private final EncryptionConverter nameConverter = new EncryptionConverter();

    private final EncryptionConverter mimeConverter = new EncryptionConverter();

    private final EncryptionConverter pathConverter = new EncryptionConverter();

    /**
     * Each constant is read once from Attachment_; the id picks the column a value lands in, and a
     * slot passed with id 0 is left unwritten.
     */
    private static final int __ID_accountJid = Attachment_.accountJid.id;

    private static final int __ID_attachmentId = Attachment_.attachmentId.id;

    private static final int __ID_name = Attachment_.name.id;

    private static final int __ID_mime = Attachment_.mime.id;

    private static final int __ID_md5sum = Attachment_.md5sum.id;

    private static final int __ID_size = Attachment_.size.id;

    private static final int __ID_hasPreview = Attachment_.hasPreview.id;

    private static final int __ID_path = Attachment_.path.id;

    private static final int __ID_date = Attachment_.date.id;

    private static final int __ID_messageReferenceId = Attachment_.messageReferenceId.id;

    private static final int __ID_conversation = Attachment_.conversation.id;

    private static final int __ID_threadJid = Attachment_.threadJid.id;

    private static final int __ID_hidden = Attachment_.hidden.id;

    private static final int __ID_rejected = Attachment_.rejected.id;

    private static final int __ID_rejectCode = Attachment_.rejectCode.id;

    private static final int __ID_rejectMessage = Attachment_.rejectMessage.id;

    private static final int __ID_accountDataId = Attachment_.accountDataId.id;

    private static final int __ID_messageId = Attachment_.messageId.id;

    @Override
    public long getId(Attachment entity) {
        return ID_GETTER.getId(entity);
    }

    @SuppressWarnings("unchecked")
    public AttachmentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Attachment_.__INSTANCE, boxStore);
    }

    @Override
    public long put(Attachment entity) {
        // Put the related Account first so its ID is known.
        ToOne<Account> toOne = entity.getAccountData();
        // Related objects are put before the row, because their ids are read later through getTargetId()
        // when the relation columns are written.
        if (toOne != null && toOne.internalRequiresPutTarget()) {
            Cursor<Account> targetCursor = getRelationTargetCursor(Account.class);
            try {
                toOne.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the related cursor is released even if putting the target
                // throws.
                targetCursor.close();
            }
        }
        // Put the related MessageData first so its ID is known.
        ToOne<MessageData> toOne1 = entity.getMessage();
        if (toOne1 != null && toOne1.internalRequiresPutTarget()) {
            Cursor<MessageData> targetCursor1 = getRelationTargetCursor(MessageData.class);
            try {
                toOne1.internalPutTarget(targetCursor1);
            } finally {
                targetCursor1.close();
            }
        }
        String accountJid = entity.getAccountJid();
        // A null string is sent with id 0 and so is not written; getName and getMime never return
        // null, so __id3 and __id4 are always set in practice.
        int __id1 = accountJid != null ? __ID_accountJid : 0;
        String attachmentId = entity.getAttachmentId();
        int __id2 = attachmentId != null ? __ID_attachmentId : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String mime = entity.getMime();
        int __id4 = mime != null ? __ID_mime : 0;

        // The first collect call passes 1 as its flag argument, the middle two pass 0 and the last
        // passes 2; all four write to the same native cursor, so keep them in this order.
        collect400000(cursor, 0, 1,
                __id1, accountJid,
                __id2, attachmentId,
                __id3, __id3 != 0 ? nameConverter.convertToDatabaseValue(name) : null,
                __id4, __id4 != 0 ? mimeConverter.convertToDatabaseValue(mime) : null);

        String md5sum = entity.getMd5sum();
        int __id5 = md5sum != null ? __ID_md5sum : 0;
        String path = entity.getPath();
        // getPath maps null to "", so the converted path column is written even when an attachment
        // has no file.
        int __id6 = path != null ? __ID_path : 0;
        String messageReferenceId = entity.getMessageReferenceId();
        int __id7 = messageReferenceId != null ? __ID_messageReferenceId : 0;
        String conversation = entity.getConversation();
        int __id8 = conversation != null ? __ID_conversation : 0;

        collect400000(cursor, 0, 0,
                __id5, md5sum,
                __id6, __id6 != 0 ? pathConverter.convertToDatabaseValue(path) : null,
                __id7, messageReferenceId,
                __id8, conversation);

        String threadJid = entity.getThreadJid();
        int __id9 = threadJid != null ? __ID_threadJid : 0;
        String rejectMessage = entity.getRejectMessage();
        int __id10 = rejectMessage != null ? __ID_rejectMessage : 0;

        // getTargetId is read only after the targets were put above, so a newly created Account or
        // MessageData contributes its fresh id instead of 0; booleans are sent as 1 or 0, and
        // slots with id 0 are unused.
        collect313311(cursor, 0, 0,
                __id9, threadJid,
                __id10, rejectMessage,
                0, null, 0, null,
                __ID_size, entity.getSize(),
                __ID_accountDataId, entity.getAccountData().getTargetId(),
                __ID_messageId, entity.getMessage().getTargetId(),
                __ID_rejectCode, entity.getRejectCode(),
                __ID_hasPreview, entity.getHasPreview() ? 1 : 0,
                __ID_hidden, entity.isHidden() ? 1 : 0,
                0, 0,
                0, 0);


        Date date = entity.getDate();
        // getDate never returns null, so __id11 is always set and a missing date is stored as 0
        // milliseconds.
        int __id11 = date != null ? __ID_date : 0;

        // The entity's current id goes in: 0 for a new object, which gets the id returned here, or
        // an existing id, whose row is overwritten.
        long id = collect004000(cursor, entity.getId(), 2,
                __id11, __id11 != 0 ? date.getTime() : 0,
                __ID_rejected, entity.isRejected() ? 1 : 0,
                0, 0,
                0, 0);

        // Writing the id back makes getId() positive, and equals relies on that when it compares
        // stored attachments.
        entity.setId(id);
        attachEntity(entity);
        return id;
    }

    private void attachEntity(Attachment entity) {
        // Fills the package-private __boxStore field of Attachment with the store this cursor
        // writes to.
        entity.__boxStore = boxStoreForEntities;
    }

    public static final class Factory implements CursorFactory<Attachment> {
        @Override
        public Cursor<Attachment> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AttachmentCursor(tx, cursor, boxStore);
        }
    }
}
