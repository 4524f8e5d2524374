/*
 * Describes the ChatMember entity to ObjectBox: its database name, entity id 17, the id,
 * member-type and two relation-id properties, the cursor factory and the id getter.
 * ChatMemberCursor reads its property ids from here when it writes. The two RelationInfo fields
 * tie userDataId to UserInfo and chatDataId to Chat. Chat_.memberData reuses chatDataId and this
 * class's instance to find a chat's members, so the two classes read each other's statics while
 * they initialize.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.ChatMemberTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import types.ChatMemberType;

public final class ChatMember_ implements EntityInfo {
    public static final String __DB_NAME = "ChatMember";

    public static final int __ENTITY_ID = 17;
    public static final String __ENTITY_NAME = "ChatMember";

    public static final Class<ChatMember> __ENTITY_CLASS = ChatMember.class;

    public static final CursorFactory __CURSOR_FACTORY = new ChatMemberCursor.Factory();

    static final ChatMemberIdGetter __ID_GETTER = new ChatMemberIdGetter();

    /**
     * Must stay above the property and relation fields: static fields initialize in source order,
     * and Chat_ reads __INSTANCE and chatDataId from here while this class may still be
     * initializing, so declaring them later could hand it null.
     */
    public final static ChatMember_ __INSTANCE = new ChatMember_();

    public static final Property id = new Property();

    /**
     * The entity holds a ChatMemberType; ChatMemberCursor converts it to a String with
     * ChatMemberTypeConverter before storing.
     */
    public static final Property chatMemberType = new Property(6, "chatMemberType", false, "chatMemberType", ChatMemberTypeConverter.class, ChatMemberType.class);

    /**
     * Holds the target id of the userData ToOne, which ChatMemberCursor reads with getTargetId on
     * each put.
     */
    public static final Property userDataId = new Property(2, 4, 0, "userDataId");

    /**
     * Holds the target id of the chatData ToOne; Chat_.memberData also matches members to a chat
     * through this property.
     */
    public static final Property chatDataId = new Property(3, 5, 0, "chatDataId");

    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            chatMemberType,
            userDataId,
            chatDataId
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Links a member to one UserInfo through userDataId. The ToOneGetter casts the untyped entity
     * and delegates to the typed overload, so passing anything other than a ChatMember throws
     * ClassCastException.
     */
    public static final RelationInfo userData = new RelationInfo(__INSTANCE, UserInfo_.__INSTANCE, userDataId,
            new ToOneGetter() {
                @Override
                public ToOne getToOne(Object entity) {
                    return getToOne((ChatMember) entity);
                }

                public ToOne<UserInfo> getToOne(ChatMember entity) {
                    return entity.getUserData();
                }
            });

    /**
     * Links a member to its Chat through chatDataId, the same property Chat_.memberData uses to
     * list a chat's members.
     */
    public static final RelationInfo chatData = new RelationInfo(__INSTANCE, Chat_.__INSTANCE, chatDataId,
            new ToOneGetter() {
                @Override
                public ToOne getToOne(Object entity) {
                    return getToOne((ChatMember) entity);
                }

                public ToOne<Chat> getToOne(ChatMember entity) {
                    return entity.getChatData();
                }
            });

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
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
    public Class<ChatMember> getEntityClass() {
        return __ENTITY_CLASS;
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
     * Reads the id straight from the entity; ChatMemberCursor reaches it through its ID_GETTER
     * field.
     */
    public static final class ChatMemberIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return getId((ChatMember) object);
        }

        public long getId(ChatMember object) {
            return object.getId();
        }
    }

}
