/*
 * Writes CryptoReceiverKeyBundle entities into an ObjectBox store. put reads the five String
 * fields and encrypts each non-null one with its own EncryptionConverter. It hands them to two
 * native collect calls, keyed by the property ids taken from CryptoReceiverKeyBundle_, and writes
 * the id returned by the final call back into the entity. The Factory lets the store build a
 * cursor for a given transaction.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CryptoReceiverKeyBundleCursor extends Cursor<CryptoReceiverKeyBundle> {
    private static final CryptoReceiverKeyBundle_.CryptoReceiverKeyBundleIdGetter ID_GETTER = CryptoReceiverKeyBundle_.__ID_GETTER;


    /**
     * One converter per encrypted field; they belong to this cursor instance and are not shared
     * with other cursors.
     */
    private final EncryptionConverter regIdConverter = new EncryptionConverter();

    private final EncryptionConverter remoteRegIdConverter = new EncryptionConverter();

    private final EncryptionConverter identityKeyConverter = new EncryptionConverter();

    private final EncryptionConverter ratchetKeyConverter = new EncryptionConverter();

    private final EncryptionConverter oneTimePreKeyConverter = new EncryptionConverter();
    /**
     * Cached property ids, for example regId is 2 and oneTimePreKey is 6, that tag each value in
     * the put calls.
     */
    private static final int __ID_regId = CryptoReceiverKeyBundle_.regId.id;
    private static final int __ID_remoteRegId = CryptoReceiverKeyBundle_.remoteRegId.id;
    private static final int __ID_identityKey = CryptoReceiverKeyBundle_.identityKey.id;
    private static final int __ID_ratchetKey = CryptoReceiverKeyBundle_.ratchetKey.id;
    private static final int __ID_oneTimePreKey = CryptoReceiverKeyBundle_.oneTimePreKey.id;


    public CryptoReceiverKeyBundleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CryptoReceiverKeyBundle_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CryptoReceiverKeyBundle entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(CryptoReceiverKeyBundle entity) {
        String regId = entity.getRegId();
        // A null field maps to id 0, which makes the call below skip that slot instead of writing
        // it, so no converter is ever called with null.
        int __id1 = regId != null ? __ID_regId : 0;
        String remoteRegId = entity.getRemoteRegId();
        int __id2 = remoteRegId != null ? __ID_remoteRegId : 0;
        String identityKey = entity.getIdentityKey();
        int __id3 = identityKey != null ? __ID_identityKey : 0;
        String ratchetKey = entity.getRatchetKey();
        int __id4 = ratchetKey != null ? __ID_ratchetKey : 0;

        // Flag 1 starts a put that spans two calls; flag 2 completes it and yields the id.
        collect400000(cursor, 0, 1,
                __id1, __id1 != 0 ? regIdConverter.convertToDatabaseValue(regId) : null,
                __id2, __id2 != 0 ? remoteRegIdConverter.convertToDatabaseValue(remoteRegId) : null,
                __id3, __id3 != 0 ? identityKeyConverter.convertToDatabaseValue(identityKey) : null,
                __id4, __id4 != 0 ? ratchetKeyConverter.convertToDatabaseValue(ratchetKey) : null);

        // The fifth String does not fit the four slots of collect400000, so it goes into the first
        // String slot of the completing call.
        String oneTimePreKey = entity.getOneTimePreKey();
        int __id5 = oneTimePreKey != null ? __ID_oneTimePreKey : 0;

        // Only this call carries the entity's id, since the first call passed 0. Every slot after
        // the first has id 0, the same marker used for null fields, so nothing else is written.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                __id5, __id5 != 0 ? oneTimePreKeyConverter.convertToDatabaseValue(oneTimePreKey) : null,
                0, null,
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
        // Writes the assigned id back so a later put of the same object updates that entry rather
        // than adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<CryptoReceiverKeyBundle> {
        @Override
        public Cursor<CryptoReceiverKeyBundle> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CryptoReceiverKeyBundleCursor(tx, cursor, boxStore);
        }
    }
}
