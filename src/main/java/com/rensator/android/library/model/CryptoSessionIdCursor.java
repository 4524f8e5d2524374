/*
 * Writes CryptoSessionId entities into an ObjectBox store in one native call per put. userId is
 * stored as it is, while sessionId passes through an EncryptionConverter first. A null field is
 * left out by passing property id 0 for it. The id returned by the store is set on the entity and
 * returned.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CryptoSessionIdCursor extends Cursor<CryptoSessionId> {
    private static final CryptoSessionId_.CryptoSessionIdIdGetter ID_GETTER = CryptoSessionId_.__ID_GETTER;


    /**
     * Only sessionId needs a converter, because userId has none in CryptoSessionId_.
     */
    private final EncryptionConverter sessionIdConverter = new EncryptionConverter();
    private static final int __ID_userId = CryptoSessionId_.userId.id;
    private static final int __ID_sessionId = CryptoSessionId_.sessionId.id;


    public CryptoSessionIdCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CryptoSessionId_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CryptoSessionId entity) {
        // Delegates to the getter in CryptoSessionId_, so a null entity throws
        // NullPointerException.
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(CryptoSessionId entity) {
        String userId = entity.getUserId();
        int __id1 = userId != null ? __ID_userId : 0;
        String sessionId = entity.getSessionId();
        int __id2 = sessionId != null ? __ID_sessionId : 0;

        // Flag 3: the whole entity is written in this single call.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, __id1 != 0 ? userId : null,
                __id2, __id2 != 0 ? sessionIdConverter.convertToDatabaseValue(sessionId) : null,
                0, null,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<CryptoSessionId> {
        @Override
        public Cursor<CryptoSessionId> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CryptoSessionIdCursor(tx, cursor, boxStore);
        }
    }
}
