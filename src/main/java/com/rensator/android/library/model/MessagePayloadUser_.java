/*
 * Describes the MessagePayloadUser entity to ObjectBox: its names, entity id, property list, id
 * getter, cursor factory and its two to-one relations. MessagePayloadUserCursor takes its property
 * ids from the static fields here and passes __INSTANCE to its base class. MessagePayloadUser's
 * constructor binds its ToOne fields to the two relation descriptions. MessagePayload_ uses
 * payloadDataId from here to define its backlink list of these rows.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class MessagePayloadUser_ implements EntityInfo<MessagePayloadUser> {
    public static final String __DB_NAME = "MessagePayloadUser";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "MessagePayloadUser";

    public static final Class<MessagePayloadUser> __ENTITY_CLASS = MessagePayloadUser.class;

    public static final CursorFactory<MessagePayloadUser> __CURSOR_FACTORY = new MessagePayloadUserCursor.Factory();

    static final MessagePayloadUserIdGetter __ID_GETTER = new MessagePayloadUserIdGetter();

    /**
     * Static fields initialize in declaration order, so this instance and the id properties must
     * stay above the RelationInfo fields that read them; moved below, those constructors would
     * receive null.
     */
    public static final MessagePayloadUser_ __INSTANCE = new MessagePayloadUser_();

    public static final Property<MessagePayloadUser> id = new Property<>();

    public static final Property<MessagePayloadUser> userJid = new Property<>(1, 2, "userJid");

    public static final Property<MessagePayloadUser> payloadDataId = new Property<>(2, 6, 0, "payloadDataId");

    public static final Property<MessagePayloadUser> userDataId = new Property<>(3, 5, 0, "userDataId");

    /**
     * Lists the id, userJid and both relation-id properties; getAllProperties returns this same
     * array, so its order is the order ObjectBox sees.
     */
    public static final Property<MessagePayloadUser>[] __ALL_PROPERTIES = new Property[] {id, userJid, payloadDataId, userDataId};

    public static final Property<MessagePayloadUser> __ID_PROPERTY = id;

    /**
     * The stored foreign key is payloadDataId; the getter hands ObjectBox the entity's own ToOne
     * so it can read or set the target.
     */
    public static final RelationInfo<MessagePayloadUser, MessagePayload> payloadData = new RelationInfo<>(__INSTANCE, MessagePayload_.__INSTANCE, payloadDataId,
        new ToOneGetter<MessagePayloadUser>() {
            @Override
            public ToOne<MessagePayload> getToOne(MessagePayloadUser entity) {
                return entity.getPayloadData();
            }
        }
    );

    /**
     * Same shape for the user link, keyed by userDataId and reaching the entity's userData holder.
     */
    public static final RelationInfo<MessagePayloadUser, UserInfo> userData = new RelationInfo<>(__INSTANCE, UserInfo_.__INSTANCE, userDataId,
        new ToOneGetter<MessagePayloadUser>() {
            @Override
            public ToOne<UserInfo> getToOne(MessagePayloadUser entity) {
                return entity.getUserData();
            }
        }
    );

    @Override
    public Property<MessagePayloadUser>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<MessagePayloadUser> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MessagePayloadUser> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<MessagePayloadUser> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<MessagePayloadUser> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class MessagePayloadUserIdGetter implements IdGetter<MessagePayloadUser> {
        @Override
        public long getId(MessagePayloadUser object) {
            return object.getId();
        }
    }
}
