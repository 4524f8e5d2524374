/*
 * Writes MessagePayloadUser rows into the store through ObjectBox's native cursor. A put first
 * stores any related MessagePayload or UserInfo whose ToOne says it still needs storing. It then
 * writes the jid and both relation target ids in one collect call, copies the id the store returns
 * back into the entity and attaches the store to it.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class MessagePayloadUserCursor extends Cursor<MessagePayloadUser> {
    private static final MessagePayloadUser_.MessagePayloadUserIdGetter ID_GETTER = MessagePayloadUser_.__ID_GETTER;

    private static final int __ID_userJid = MessagePayloadUser_.userJid.id;
    private static final int __ID_payloadDataId = MessagePayloadUser_.payloadDataId.id;
    private static final int __ID_userDataId = MessagePayloadUser_.userDataId.id;

    @Override
    public long getId(MessagePayloadUser entity) {
        return ID_GETTER.getId(entity);
    }

    public MessagePayloadUserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessagePayloadUser_.__INSTANCE, boxStore);
    }

    @Override
    public long put(MessagePayloadUser entity) {
        ToOne<MessagePayload> payloadData = entity.getPayloadData();
        // Targets are put before the row so that getTargetId in the collect call carries their
        // ids; the target cursor is closed in finally even if that put throws.
        if (payloadData != null && payloadData.internalRequiresPutTarget()) {
            Cursor<MessagePayload> targetCursor = getRelationTargetCursor(MessagePayload.class);
            try {
                payloadData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<UserInfo> userData = entity.getUserData();
        if (userData != null && userData.internalRequiresPutTarget()) {
            Cursor<UserInfo> targetCursor = getRelationTargetCursor(UserInfo.class);
            try {
                userData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String userJid = entity.getUserJid();
        // A property id of 0 leaves the slot unused, so a null jid is left out of the write
        // instead of being stored.
        int __id1 = userJid != null ? __ID_userJid : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, userJid, 0, null, 0, null, 0, null, __ID_payloadDataId, entity.getPayloadData().getTargetId(), __ID_userDataId, entity.getUserData().getTargetId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // For a new row whose id is 0 the store assigns one; writing it back lets later puts
        // update the same row and lets equals compare ids.
        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(MessagePayloadUser entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    public static final class Factory implements CursorFactory<MessagePayloadUser> {
        @Override
        public Cursor<MessagePayloadUser> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessagePayloadUserCursor(tx, cursor, boxStore);
        }
    }
}
