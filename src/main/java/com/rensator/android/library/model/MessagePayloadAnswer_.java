/*
 * Describes the MessagePayloadAnswer entity to ObjectBox: its stored properties, id getter, cursor
 * factory, names and two to-one relations. MessagePayloadAnswerCursor reads property ids from the
 * static Property fields. The entity's constructor binds its ToOne fields to the payloadData and
 * userData RelationInfo objects declared here. The answer property is declared with
 * EncryptionConverter and String, matching the converter the cursor applies before storing.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "MessagePayloadAnswer".
 */
public final class MessagePayloadAnswer_ implements EntityInfo<MessagePayloadAnswer> {
    public static final Class<MessagePayloadAnswer> __ENTITY_CLASS = MessagePayloadAnswer.class;
    public static final CursorFactory __CURSOR_FACTORY = new MessagePayloadAnswerCursor.Factory();
    static final MessagePayloadAnswerIdGetter __ID_GETTER = new MessagePayloadAnswerIdGetter();

    /**
     * Must be initialised before the RelationInfo fields below. Static fields initialise in
     * textual order, and those fields pass __INSTANCE as their source entity.
     */
    public static final MessagePayloadAnswer_ __INSTANCE = new MessagePayloadAnswer_();

    public static final Property id = new Property();

    public static final Property answer = new Property(2, "answer", false, "answer", EncryptionConverter.class, String.class);

    public static final Property userJid = new Property(2, 3, "userJid");

    public static final Property created = new Property(3, 4, "created");

    public static final Property payloadDataId = new Property(4, 8, 0, "payloadDataId");

    public static final Property userDataId = new Property(5, 7, 0, "userDataId");

    /**
     * Lists every stored property, including the two relation id columns that back the ToOne
     * fields.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            answer,
            userJid,
            created,
            payloadDataId,
            userDataId
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Links the payloadDataId column to the entity's payloadData ToOne through the getter, so the
     * library can read and set that relation on any MessagePayloadAnswer.
     */
    public final static RelationInfo<MessagePayloadAnswer, MessagePayload> payloadData =
            new RelationInfo<>(__INSTANCE, MessagePayload_.__INSTANCE,
                    payloadDataId,
                    new ToOneGetter<MessagePayloadAnswer>() {
                        @Override
                        public ToOne<MessagePayload> getToOne(MessagePayloadAnswer entity) {
                            return entity.getPayloadData();
                        }
                    });

    /**
     * Same pattern for the user link, stored in the userDataId column.
     */
    public final static RelationInfo<MessagePayloadAnswer, UserInfo> userData =
            new RelationInfo<>(__INSTANCE, UserInfo_.__INSTANCE,
                    userDataId,
                    new ToOneGetter<MessagePayloadAnswer>() {
                        @Override
                        public ToOne<UserInfo> getToOne(MessagePayloadAnswer entity) {
                            return entity.getUserData();
                        }
                    });

    @SuppressWarnings("unchecked")
    @Override
    public Property<MessagePayloadAnswer>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<MessagePayloadAnswer> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<MessagePayloadAnswer> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<MessagePayloadAnswer> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MessagePayloadAnswer> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the id through the entity's public getter; the cursor's getId goes through this
     * instance.
     */
    public static final class MessagePayloadAnswerIdGetter implements IdGetter<MessagePayloadAnswer> {
        @Override
        public long getId(MessagePayloadAnswer object) {
            return object.getId();
        }
    }

    /**
     * These three are compile-time constants, so the getters above can return them even though
     * they are declared last.
     */
    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "MessagePayloadAnswer";

    public static final String __DB_NAME = "MessagePayloadAnswer";

}
