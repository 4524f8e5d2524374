/*
 * ObjectBox cursor for CryptoPreKey rows. put reads the four String properties, passes each
 * non-null one through its own converter, and writes them with their column ids in a single native
 * call. It then stores the id the store assigned back on the entity. The Factory builds one such
 * cursor for each transaction the store opens.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes CryptoPreKey rows, with one EncryptionConverter instance per String field.
 */
public final class CryptoPreKeyCursor extends Cursor<CryptoPreKey> {
    private static final CryptoPreKey_.CryptoPreKeyIdGetter ID_GETTER = CryptoPreKey_.__ID_GETTER;


    private final EncryptionConverter regIdConverter = new EncryptionConverter();

    private final EncryptionConverter publicKeyConverter = new EncryptionConverter();

    private final EncryptionConverter privateKeyConverter = new EncryptionConverter();

    private final EncryptionConverter signatureConverter = new EncryptionConverter();
    /**
     * Column ids come from the Property objects in CryptoPreKey_, which ties put to that
     * metadata.
     */
    private static final int __ID_regId = CryptoPreKey_.regId.id;
    private static final int __ID_publicKey = CryptoPreKey_.publicKey.id;
    private static final int __ID_privateKey = CryptoPreKey_.privateKey.id;
    private static final int __ID_signature = CryptoPreKey_.signature.id;


    public CryptoPreKeyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CryptoPreKey_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CryptoPreKey entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(CryptoPreKey entity) {
        String regId = entity.getRegId();
        // A null property gets column id 0 and a null value, so that slot is left out of the
        // write; a null signature, for example, sends 0 and null as its pair.
        int __id1 = regId != null ? __ID_regId : 0;
        String publicKey = entity.getPublicKey();
        int __id2 = publicKey != null ? __ID_publicKey : 0;
        String privateKey = entity.getPrivateKey();
        int __id3 = privateKey != null ? __ID_privateKey : 0;
        String signature = entity.getSignature();
        int __id4 = signature != null ? __ID_signature : 0;

        // Flag 3: the whole entity is written in this single call.
        long __assignedId = collect400000(cursor, entity.getId(), 3,
                __id1, __id1 != 0 ? regIdConverter.convertToDatabaseValue(regId) : null,
                __id2, __id2 != 0 ? publicKeyConverter.convertToDatabaseValue(publicKey) : null,
                __id3, __id3 != 0 ? privateKeyConverter.convertToDatabaseValue(privateKey) : null,
                __id4, __id4 != 0 ? signatureConverter.convertToDatabaseValue(signature) : null);
        // An entity id of 0 asks the store for a new id. Storing the assigned id back means a
        // later put of the same object updates that row instead of adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<CryptoPreKey> {
        @Override
        public Cursor<CryptoPreKey> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Each call makes a new cursor, so its four converters live only as long as that
            // cursor.
            return new CryptoPreKeyCursor(tx, cursor, boxStore);
        }
    }
}
