/*
 * Describes the Attachment entity to ObjectBox: its database and entity names, entity id, cursor
 * factory, id getter, one Property per stored column, and RelationInfo objects for the two to-one
 * links. AttachmentCursor copies the column ids from these properties when it writes, and
 * Attachment builds its ToOne fields from the two RelationInfo constants. Static fields are
 * initialized in text order, so __INSTANCE and the accountDataId and messageId properties exist
 * before the RelationInfo objects that use them.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class Attachment_ implements EntityInfo {

    public static final String __DB_NAME = "Attachment";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "Attachment";

    public static final Class<Attachment> __ENTITY_CLASS = Attachment.class;

    public static final CursorFactory<Attachment> __CURSOR_FACTORY = new AttachmentCursor.Factory();

    static final AttachmentIdGetter __ID_GETTER = new AttachmentIdGetter();

    public final static Attachment_ __INSTANCE = new Attachment_();

    public final static Property id =
            new Property();

    /**
     * AttachmentCursor copies each property's id into its column constants, so the id given here
     * decides which column the matching value is written to.
     */
    public final static Property accountJid =
            new Property(1, 2, "accountJid");

    public final static Property attachmentId =
            new Property(2, 3, "attachmentId");

    public final static Property name =
            new Property(4, "name", false, "name", EncryptionConverter.class, String.class);

    public final static Property mime =
            new Property(5, "mime", false, "mime", EncryptionConverter.class, String.class);

    public final static Property md5sum =
            new Property(5, 6, "md5sum");

    public final static Property size =
            new Property(6, 7, "size");

    public final static Property hasPreview =
            new Property(7, 8, "hasPreview");

    public final static Property path =
            new Property(9, "path", false, "path", EncryptionConverter.class, String.class);

    public final static Property date =
            new Property(9, 10, "date");

    public final static Property messageReferenceId =
            new Property(10, 11, "messageReferenceId");

    public final static Property conversation =
            new Property(11, 12, "conversation");

    public final static Property threadJid =
            new Property(12, 13, "threadJid");

    public final static Property hidden =
            new Property(13, 14, "hidden");

    public final static Property rejected =
            new Property(14, 18, "rejected");

    public final static Property rejectCode =
            new Property(15, 19, "rejectCode");

    public final static Property rejectMessage =
            new Property(16, 20, "rejectMessage");

    public final static Property accountDataId =
            new Property(17, 17, 0, "accountDataId");

    public final static Property messageId =
            new Property(18, 16, 0, "messageId");

    /**
     * Lists every property, including id and both relation keys; getAllProperties returns this
     * array.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            accountJid,
            attachmentId,
            name,
            mime,
            md5sum,
            size,
            hasPreview,
            path,
            date,
            messageReferenceId,
            conversation,
            threadJid,
            hidden,
            rejected,
            rejectCode,
            rejectMessage,
            accountDataId,
            messageId
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Attachment> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<Attachment> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Attachment> getIdGetter() {
        return __ID_GETTER;
    }

    public final static RelationInfo<Attachment, Account> accountData =
            new RelationInfo<>(__INSTANCE, Account_.__INSTANCE, accountDataId, new ToOneGetter<Attachment>() {
                @Override
                public ToOne<Account> getToOne(Attachment entity) {
                    return entity.getAccountData();
                }
            });

    public final static RelationInfo<Attachment, MessageData> message =
            new RelationInfo<>(__INSTANCE, MessageData_.__INSTANCE, messageId, new ToOneGetter<Attachment>() {
                @Override
                public ToOne<MessageData> getToOne(Attachment entity) {
                    return entity.getMessage();
                }
            });

    public static final class AttachmentIdGetter implements IdGetter<Attachment> {
        @Override
        public long getId(Attachment object) {
            // AttachmentCursor.getId uses this; the value is 0 for an entity that has not been put
            // yet.
            return object.getId();
        }
    }

}
