package com.rensator.android.library.model;

import J2.a_2;
import J2.h_2;

import M2.b_2;

import io.objectbox.c_2;
import io.objectbox.i_2;
import io.objectbox.relation.ToOne;

/**
 * Entity metadata for ChatDisclaimer: names, entity id, property list and relation descriptors.
 */
public final class ChatDisclaimer_ implements c_2 {
    public static final String __DB_NAME = "ChatDisclaimer";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "ChatDisclaimer";
    public static final Class<ChatDisclaimer> __ENTITY_CLASS = ChatDisclaimer.class;
    /**
     * A single factory serves every ChatDisclaimer cursor, handing out a fresh
     * ChatDisclaimerCursor each time.
     */
    public static final a_2 __CURSOR_FACTORY = new ChatDisclaimerCursor.Factory();

    static final ChatDisclaimerIdGetter __ID_GETTER = new ChatDisclaimerIdGetter();

    /**
     * This must stay above disclaimerData and chatData. Static fields initialize in textual order,
     * and those relations pass __INSTANCE, which would still be null if declared later.
     */
    public final static ChatDisclaimer_ __INSTANCE = new ChatDisclaimer_();

    public final static i_2 id = new i_2();
    /**
     * ChatDisclaimerCursor takes the .a field of these properties as its write slot ids.
     */
    public final static i_2 disclaimerDataId = new i_2(1, 4, 0, "disclaimerDataId");
    public final static i_2 chatDataId = new i_2(2, 5, 0, "chatDataId");

    public static final i_2[] __ALL_PROPERTIES = new i_2[]{
            id,
            disclaimerDataId,
            chatDataId
    };
    public static final i_2 __ID_PROPERTY = id;

    /**
     * The accessor reads the entity's current field, so a ToOne set through setDisclaimerData is
     * the one seen here. Passing anything but a ChatDisclaimer throws ClassCastException.
     */
    public static final b_2 disclaimerData = new b_2(__INSTANCE, DisclaimerData_.__INSTANCE, disclaimerDataId, new h_2() {
        @Override
        public ToOne getToOne(Object entity) {
            return getToOne((ChatDisclaimer) entity);
        }

        public ToOne<DisclaimerData> getToOne(ChatDisclaimer entity) {
            return entity.getDisclaimerData();
        }
    });

    public static final b_2 chatData = new b_2(__INSTANCE, Chat_.__INSTANCE, chatDataId, new h_2() {
        @Override
        public ToOne getToOne(Object entity) {
            return getToOne((ChatDisclaimer) entity);
        }

        public ToOne<Chat> getToOne(ChatDisclaimer entity) {
            return entity.getChatData();
        }
    });

    @Override
    public i_2[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public a_2 getCursorFactory() {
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
    public J2.b_2 getIdGetter() {
        return __ID_GETTER;
    }

    public i_2 getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * The same cast rule applies: a non-ChatDisclaimer object throws ClassCastException. An object
     * not stored yet returns 0.
     */
    public static final class ChatDisclaimerIdGetter implements J2.b_2 {
        @Override
        public long getId(Object object) {
            return getId((ChatDisclaimer) object);
        }

        public long getId(ChatDisclaimer object) {
            return object.getId();
        }
    }
}
