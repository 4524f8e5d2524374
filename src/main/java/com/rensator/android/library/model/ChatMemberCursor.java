/*
 * Stores ChatMember entities in an ObjectBox database through a native cursor handle. The store
 * gets a cursor from Factory for a transaction. put first saves any unsaved user or chat target
 * through a separate relation cursor and converts the member type to its database string. It then
 * sends that string and both relation target ids to one native call and writes the returned id
 * back onto the entity. Property ids are read from ChatMember_, so both classes must describe the
 * same schema.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import com.rensator.android.library.storage.converters.ChatMemberTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import types.ChatMemberType;

public final class ChatMemberCursor extends Cursor<ChatMember> {
    /**
     * The store calls createCursor with a transaction and a native cursor handle; ChatMember_
     * keeps one Factory as its cursor factory.
     */
    public static final class Factory implements CursorFactory {
        @Override
        public Cursor<ChatMember> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatMemberCursor(tx, cursor, boxStore);
        }
    }

    private static final ChatMember_.ChatMemberIdGetter ID_GETTER = ChatMember_.__ID_GETTER;

    /**
     * Property ids are read once from ChatMember_; put sends 0 in place of an id whenever that
     * property's value is null.
     */
    private static final int __ID_chatMemberType = ChatMember_.chatMemberType.id;
    private static final int __ID_userDataId = ChatMember_.userDataId.id;
    private static final int __ID_chatDataId = ChatMember_.chatDataId.id;

    /**
     * Each cursor owns its converter, which turns a ChatMemberType into the String that is stored.
     */
    private final ChatMemberTypeConverter chatMemberTypeConverter = new ChatMemberTypeConverter();

    public ChatMemberCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChatMember_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ChatMember entity) {
        return ID_GETTER.getId(entity);
    }

    // Binds the entity to this cursor's store for later relation access.
    private void attachEntity(ChatMember entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long put(final ChatMember entity) {
        // An unsaved target is put before the member, because the native call reads each
        // relation's target id, and that id must exist by then.
        ToOne<UserInfo> userData = entity.getUserData();
        if(userData != null && userData.internalRequiresPutTarget()) {
            Cursor<UserInfo> userDataTargetCursor = getRelationTargetCursor(UserInfo.class);
            try {
                userData.internalPutTarget(userDataTargetCursor);
            }
            finally {
                // Closed in finally so the relation cursor is released even when saving the target
                // throws.
                userDataTargetCursor.close();
            }
        }
        ToOne<Chat> chatData = entity.getChatData();
        if(chatData != null && chatData.internalRequiresPutTarget()) {
            Cursor<Chat> chatDataTargetCursor = getRelationTargetCursor(Chat.class);
            try {
                chatData.internalPutTarget(chatDataTargetCursor);
            }
            finally {
                chatDataTargetCursor.close();
            }
        }
        ChatMemberType chatMemberType = entity.getChatMemberType();
        // A null type sends property id 0 and a null value, and the converter is never called for
        // it.
        int __id6 = chatMemberType != null ? __ID_chatMemberType : 0;
        String chatMemberTypeForDb = __id6 != 0 ? chatMemberTypeConverter.convertToDatabaseValue(chatMemberType) : null;
        // Single native call that stores all properties and returns the entity's id.
        long key = Cursor.collect313311(this.cursor, entity.getId(), 3, __id6, chatMemberTypeForDb, 0, null, 0, null, 0, null, __ID_userDataId, entity.getUserData().getTargetId(), __ID_chatDataId, entity.getChatData().getTargetId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The entity now carries the key the store returned, so a member put with id 0 comes back
        // holding its assigned id.
        entity.setId(key);
        // Binding the store here lets the entity's relations be resolved after put returns.
        attachEntity(entity);
        return key;
    }
}
