/*
 * Metadata the ObjectBox store uses for ChatDisclaimer: names, entity id, the cursor factory, the
 * properties and the two to-one relations. The RelationInfo fields tie each target-id column to
 * the ToOne that ChatDisclaimer builds from them, and the getter classes let the store read ToOne
 * objects and ids from untyped entity objects. The EntityInfo methods return these static values.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;
import io.objectbox.internal.IdGetter;

public final class ChatDisclaimer_ implements EntityInfo {
    public static final String __DB_NAME = "ChatDisclaimer";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "ChatDisclaimer";
    public static final Class<ChatDisclaimer> __ENTITY_CLASS = ChatDisclaimer.class;
    public static final CursorFactory __CURSOR_FACTORY = new ChatDisclaimerCursor.Factory();

    static final ChatDisclaimerIdGetter __ID_GETTER = new ChatDisclaimerIdGetter();

    /**
     * Must stay above the RelationInfo fields, which read __INSTANCE while static fields
     * initialise in textual order; placed after them, they would receive null.
     */
    public final static ChatDisclaimer_ __INSTANCE = new ChatDisclaimer_();

    public final static Property id = new Property();
    /**
     * Columns holding relation target ids, which ChatDisclaimerCursor fills from each ToOne.
     */
    public final static Property disclaimerDataId = new Property(1, 4, 0, "disclaimerDataId");
    public final static Property chatDataId = new Property(2, 5, 0, "chatDataId");

    /**
     * getAllProperties returns this array as is, in this order.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            disclaimerDataId,
            chatDataId
    };
    public static final Property __ID_PROPERTY = id;

    /**
     * Links ChatDisclaimer to DisclaimerData through the disclaimerDataId column; ChatDisclaimer's
     * field initialiser passes this to its ToOne, and the getter lets the store reach that ToOne
     * from an untyped entity.
     */
    public static final RelationInfo disclaimerData = new RelationInfo(__INSTANCE, DisclaimerData_.__INSTANCE, disclaimerDataId, new ToOneGetter() {
        @Override
        public ToOne getToOne(Object entity) {
            // The untyped overload casts and delegates, so any argument other than a
            // ChatDisclaimer throws ClassCastException.
            return getToOne((ChatDisclaimer) entity);
        }

        public ToOne<DisclaimerData> getToOne(ChatDisclaimer entity) {
            return entity.getDisclaimerData();
        }
    });

    /**
     * Same pattern for the Chat side through chatDataId.
     */
    public static final RelationInfo chatData = new RelationInfo(__INSTANCE, Chat_.__INSTANCE, chatDataId, new ToOneGetter() {
        @Override
        public ToOne getToOne(Object entity) {
            return getToOne((ChatDisclaimer) entity);
        }

        public ToOne<Chat> getToOne(ChatDisclaimer entity) {
            return entity.getChatData();
        }
    });

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ChatDisclaimer> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter getIdGetter() {
        return __ID_GETTER;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through ChatDisclaimer.getId, using the same cast-and-delegate pattern as the
     * relation getters.
     */
    public static final class ChatDisclaimerIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return getId((ChatDisclaimer) object);
        }

        public long getId(ChatDisclaimer object) {
            return object.getId();
        }
    }
}
