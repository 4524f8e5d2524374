/*
 * Describes the MessagePayloadOption entity to ObjectBox: its six stored properties, id getter,
 * cursor factory, names and the to-one relation to MessagePayload. MessagePayloadOptionCursor
 * reads its property ids from the static fields. The entity's constructor binds its payloadData
 * ToOne to the RelationInfo declared here. The three string properties are declared with
 * EncryptionConverter, matching the converters the cursor applies.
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
 * Properties for entity "MessagePayloadOption".
 */
public final class MessagePayloadOption_ implements EntityInfo<MessagePayloadOption> {
    public static final Class<MessagePayloadOption> __ENTITY_CLASS = MessagePayloadOption.class;
    public static final CursorFactory __CURSOR_FACTORY = new MessagePayloadOptionCursor.Factory();
    static final MessagePayloadOptionIdGetter __ID_GETTER = new MessagePayloadOptionIdGetter();

    /**
     * Declared before payloadData, because static fields initialise in textual order and the
     * RelationInfo needs a non-null source instance.
     */
    public static final MessagePayloadOption_ __INSTANCE = new MessagePayloadOption_();

    public static final Property id = new Property();

    public static final Property name = new Property(2, "name", false, "name", EncryptionConverter.class, String.class);

    public static final Property label = new Property(3, "label", false, "label", EncryptionConverter.class, String.class);

    public static final Property style = new Property(4, "style", false, "style", EncryptionConverter.class, String.class);

    public static final Property answers = new Property(4, 5, "answers");

    public static final Property payloadDataId = new Property(5, 7, 0, "payloadDataId");

    /**
     * Lists id first, then the scalar fields, then the relation id column that backs the ToOne.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            label,
            style,
            answers,
            payloadDataId
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Connects the payloadDataId column with each option's payloadData ToOne through the getter,
     * so the library can read and update the link.
     */
    public final static RelationInfo<MessagePayloadOption, MessagePayload> payloadData =
            new RelationInfo<>(__INSTANCE, MessagePayload_.__INSTANCE,
                    payloadDataId,
                    new ToOneGetter<MessagePayloadOption>() {
                        @Override
                        public ToOne<MessagePayload> getToOne(MessagePayloadOption entity) {
                            return entity.getPayloadData();
                        }
                    });

    @SuppressWarnings("unchecked")
    @Override
    public Property<MessagePayloadOption>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<MessagePayloadOption> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<MessagePayloadOption> getEntityClass() {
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
    public CursorFactory<MessagePayloadOption> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MessagePayloadOption> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Used by the cursor's getId; reads the id through the entity's getter.
     */
    public static final class MessagePayloadOptionIdGetter implements IdGetter<MessagePayloadOption> {
        @Override
        public long getId(MessagePayloadOption object) {
            return object.getId();
        }
    }

    /**
     * These three are compile-time constants, so the getters above can return them even though
     * they are declared last.
     */
    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "MessagePayloadOption";

    public static final String __DB_NAME = "MessagePayloadOption";

}
