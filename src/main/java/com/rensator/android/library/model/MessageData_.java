/*
 * Describes the MessageData entity to ObjectBox: its names, entity id, the Property objects used
 * by queries and by the cursor, the id getter, the cursor factory, and the relation metadata that
 * links it to Chat, UserInfo, Attachment and MessagePayload. MessageDataCursor reads its property
 * ids and __INSTANCE from here. The to-one entries tie each ToOne field to the property that
 * stores its target id, while the to-many entries point at a back-reference property on the child
 * entity. Because static fields initialize in declaration order, __INSTANCE and the id properties
 * are declared before the RelationInfo fields that take them.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.ChecksumStatusConverter;
import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.MessageStatusConverter;
import com.rensator.android.library.storage.converters.MessageTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import java.util.List;

import types.ChecksumStatus;
import types.MessageStatus;
import types.MessageType;

/**
 * Properties for entity "MessageData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MessageData_ implements EntityInfo {
    /**
     * Both name constants hold the same string; getDbName returns this one and getEntityName the
     * other.
     */
    public static final String __DB_NAME = "MessageData";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "MessageData";

    public static final Class<MessageData> __ENTITY_CLASS = MessageData.class;

    /**
     * One factory shared by every MessageData box; each createCursor call on it makes a new
     * MessageDataCursor.
     */
    public static final CursorFactory __CURSOR_FACTORY = new MessageDataCursor.Factory();

    /**
     * Package-private; MessageDataCursor keeps it as ID_GETTER, and getIdGetter returns it.
     */
    static final MessageDataIdGetter __ID_GETTER = new MessageDataIdGetter();

    /**
     * Must stay above the RelationInfo fields below: they receive __INSTANCE while the class is
     * still initializing, and a field declared after them would still be null at that point.
     */
    public final static MessageData_ __INSTANCE = new MessageData_();

    public static final Property id = new Property();

    /**
     * Converted properties name both the converter class and the Java type: message, client,
     * checksum and generatedChecksum are String values behind EncryptionConverter, while status,
     * type and checksumStatus map enums through their own converters. MessageDataCursor applies
     * the same converter classes when it writes.
     */
    public static final Property message = new Property(2, "message", false, "message", EncryptionConverter.class, String.class);

    public static final Property hasSeen = new Property(2, 3, "hasSeen");

    public static final Property received = new Property(3, 4, "received");

    public static final Property firstSendAttempt = new Property(4, 5, "firstSendAttempt");

    public static final Property isOwner = new Property(5, 6, "isOwner");

    public static final Property isDeleted = new Property(6, 7, "isDeleted");

    public static final Property numLikes = new Property(7, 8, "numLikes");

    public static final Property hasLiked = new Property(8, 9, "hasLiked");

    public static final Property inOrder = new Property(9, 10, "inOrder");

    public static final Property latitude = new Property(10, 11, "latitude");

    public static final Property longitude = new Property(11, 12, "longitude");

    public static final Property status = new Property(13, "status", false, "status", MessageStatusConverter.class, MessageStatus.class);

    public static final Property userJid = new Property(13, 14, "userJid");

    public static final Property referenceId = new Property(14, 15, "referenceId");

    public static final Property created = new Property(15, 16, "created");

    public static final Property lifespan = new Property(16, 17, "lifespan");

    public static final Property type = new Property(18, "type", false, "type", MessageTypeConverter.class, MessageType.class);

    public static final Property byJid = new Property(18, 19, "byJid");

    public static final Property client = new Property(20, "client", false, "client", EncryptionConverter.class, String.class);

    public static final Property checksum = new Property(21, "checksum", false, "checksum", EncryptionConverter.class, String.class);

    public static final Property generatedChecksum = new Property(22, "generatedChecksum", false, "generatedChecksum", EncryptionConverter.class, String.class);

    public static final Property checksumStatus = new Property(23, "checksumStatus", false, "checksumStatus", ChecksumStatusConverter.class, ChecksumStatus.class);

    /**
     * Target-id properties for the two to-one relations; the cursor fills them from
     * getChatData().getTargetId() and getUserData().getTargetId().
     */
    public static final Property chatDataId = new Property(23, 26, 0, "chatDataId");

    public static final Property userDataId = new Property(24, 27, 0, "userDataId");

    /**
     * Lists every property in declaration order, including the target-id properties;
     * getAllProperties returns this same array, so all callers share one instance.
     */
    @java.lang.SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        message,
        hasSeen,
        received,
        firstSendAttempt,
        isOwner,
        isDeleted,
        numLikes,
        hasLiked,
        inOrder,
        latitude,
        longitude,
        status,
        userJid,
        referenceId,
        created,
        lifespan,
        type,
        byJid,
        client,
        checksum,
        generatedChecksum,
        checksumStatus,
        chatDataId,
        userDataId
    };

    public static final Property __ID_PROPERTY = id;


    /**
     * To-one relation: chatDataId stores the Chat id, and the getter returns the entity's ToOne so
     * ObjectBox can resolve or put its target.
     */
    public static final RelationInfo<MessageData, Chat> chatData = new RelationInfo<>(__INSTANCE, Chat_.__INSTANCE,
    chatDataId, new ToOneGetter<MessageData>() {
        @Override
        public ToOne<Chat> getToOne(MessageData entity) {
            return entity.getChatData();
        }
    });

    public static final RelationInfo<MessageData, UserInfo> userData = new RelationInfo<>(__INSTANCE, UserInfo_.__INSTANCE,
    userDataId, new ToOneGetter<MessageData>() {
        @Override
        public ToOne<UserInfo> getToOne(MessageData entity) {
            return entity.getUserData();
        }
    });

    /**
     * To-many relation kept on the child side: MessageData has no property for it; each Attachment
     * points back through Attachment_.messageId, and the second getter reads that back-pointer
     * ToOne from an Attachment.
     */
    public static final RelationInfo<MessageData, Attachment> attachmentData = new RelationInfo<>(__INSTANCE,
    Attachment_.__INSTANCE, new ToManyGetter<MessageData>() {
        @Override
        public List<Attachment> getToMany(MessageData entity) {
            return entity.getAttachmentData();
        }
    }, Attachment_.messageId, new ToOneGetter<Attachment>() {
        @Override
        public ToOne<MessageData> getToOne(Attachment entity) {
            return entity.getMessage();
        }
    });

    /**
     * Same backlink form for payloads: MessagePayload_.messageDataId stores the owning message id,
     * and MessagePayload.getMessageData returns the matching ToOne on the payload side.
     */
    public static final RelationInfo<MessageData, MessagePayload> payloadData = new RelationInfo<>(__INSTANCE,
    MessagePayload_.__INSTANCE, new ToManyGetter<MessageData>() {
        @Override
        public List<MessagePayload> getToMany(MessageData entity) {
            return entity.getPayloadData();
        }
    }, MessagePayload_.messageDataId, new ToOneGetter<MessagePayload>() {
        @Override
        public ToOne<MessageData> getToOne(MessagePayload entity) {
            return entity.getMessageData();
        }
    });

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<MessageData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns id, the property registered as the entity's id through __ID_PROPERTY.
     */
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the id that MessageDataCursor.put writes back after each write; by ObjectBox
     * convention an id of 0 means the entity has not been stored yet.
     */
    public static final class MessageDataIdGetter implements IdGetter<MessageData> {
        @Override
        public long getId(MessageData object) {
            return object.getId();
        }
    }
}
