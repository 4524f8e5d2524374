/*
 * Writes ChatDisclaimer entities to ObjectBox: put saves any related DisclaimerData and Chat that
 * need storing, then writes both target ids and the entity's key in a single collect call. The
 * returned id is set back on the entity, and the entity gets this cursor's store. Factory creates
 * instances for ChatDisclaimer_ to hand to the store.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class ChatDisclaimerCursor extends Cursor<ChatDisclaimer> {
    private static final ChatDisclaimer_.ChatDisclaimerIdGetter ID_GETTER = ChatDisclaimer_.__ID_GETTER;

    /**
     * Column ids for the two stored relation keys, taken from ChatDisclaimer_.
     */
    private static final int __ID_disclaimerDataId = ChatDisclaimer_.disclaimerDataId.id;
    private static final int __ID_chatDataId = ChatDisclaimer_.chatDataId.id;

    public ChatDisclaimerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChatDisclaimer_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ChatDisclaimer entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ChatDisclaimer entity) {
        // Targets are stored first, each through its own relation cursor closed in finally, so the
        // getTargetId calls below can reflect targets saved during this put.
        ToOne<DisclaimerData> disclaimerData = entity.getDisclaimerData();
        if(disclaimerData != null && disclaimerData.internalRequiresPutTarget()) {
            Cursor<DisclaimerData> targetCursor = getRelationTargetCursor(DisclaimerData.class);
            try {
                disclaimerData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<Chat> chatData = entity.getChatData();
        if(chatData != null && chatData.internalRequiresPutTarget()) {
            Cursor<Chat> targetCursor2 = getRelationTargetCursor(Chat.class);
            try {
                chatData.internalPutTarget(targetCursor2);
            } finally {
                targetCursor2.close();
            }
        }
        // The whole entity fits in one call, so it carries the key and flag 3 together; only the
        // first two long slots hold the target ids, and every other slot has id 0.
        long id = collect313311(
                cursor, entity.getId(), 3,
                0, null, 0, null, 0, null, 0, null,
                __ID_disclaimerDataId, entity.getDisclaimerData().getTargetId(),
                __ID_chatDataId, entity.getChatData().getTargetId(),
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0
        );
        // Write back the id the store returned; ChatDisclaimer.equals relies on it being positive.
        entity.setId(id);

        attachEntity(entity);
        return id;
    }

    private void attachEntity(ChatDisclaimer entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @SuppressWarnings("unchecked")
    public final static class Factory implements CursorFactory {
        @Override
        public Cursor<ChatDisclaimer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatDisclaimerCursor(tx, cursor, boxStore);
        }
    }
}
