/*
 * Describes the CryptoSignedPreKey entity to ObjectBox: a long id and four String properties,
 * regId, publicKey, privateKey and signature, each declared with EncryptionConverter.
 * CryptoSignedPreKeyCursor takes its property ids and id getter from the static fields here, and
 * the store obtains that cursor through __CURSOR_FACTORY. The property layout matches
 * CryptoPreKey_ field for field, but this class names a different entity class and entity id.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CryptoSignedPreKey_ implements EntityInfo<CryptoSignedPreKey> {

    /**
     * Must stay above the Property fields, since static initialisation runs in textual order and
     * each Property receives this instance.
     */
    public static final CryptoSignedPreKey_ __INSTANCE = new CryptoSignedPreKey_();

    public static final Property<CryptoSignedPreKey> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2; CryptoSignedPreKeyCursor caches the 2 as __ID_regId.
     */
    public static final Property<CryptoSignedPreKey> regId = new Property<>(__INSTANCE, 1, 2, String.class, "regId", false, "regId", EncryptionConverter.class, String.class);

    public static final Property<CryptoSignedPreKey> publicKey = new Property<>(__INSTANCE, 2, 3, String.class, "publicKey", false, "publicKey", EncryptionConverter.class, String.class);

    public static final Property<CryptoSignedPreKey> privateKey = new Property<>(__INSTANCE, 3, 4, String.class, "privateKey", false, "privateKey", EncryptionConverter.class, String.class);

    public static final Property<CryptoSignedPreKey> signature = new Property<>(__INSTANCE, 4, 5, String.class, "signature", false, "signature", EncryptionConverter.class, String.class);
    
    /**
     * In ordinal order, 0 to 4, with the id property first.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CryptoSignedPreKey>[] __ALL_PROPERTIES = new Property[]{
        id,
        regId,
        publicKey,
        privateKey,
        signature
    };

    public static final Property<CryptoSignedPreKey> __ID_PROPERTY = id;

    public static final CryptoSignedPreKeyIdGetter __ID_GETTER = new CryptoSignedPreKeyIdGetter();

    public Property<CryptoSignedPreKey> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CryptoSignedPreKey>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<CryptoSignedPreKey> getEntityClass() {
        return __ENTITY_CLASS;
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
    public IdGetter<CryptoSignedPreKey> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public CursorFactory<CryptoSignedPreKey> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "CryptoSignedPreKey";

    public static final int __ENTITY_ID = 23;

    public static final String __ENTITY_NAME = "CryptoSignedPreKey";

    public static final Class<CryptoSignedPreKey> __ENTITY_CLASS = CryptoSignedPreKey.class;

    /**
     * Hands the store a CryptoSignedPreKeyCursor for each transaction and native cursor handle.
     */
    public static final CursorFactory<CryptoSignedPreKey> __CURSOR_FACTORY = new CryptoSignedPreKeyCursor.Factory();

    public static final class CryptoSignedPreKeyIdGetter implements IdGetter<CryptoSignedPreKey> {
        @Override
        public long getId(CryptoSignedPreKey object) {
            // Throws NullPointerException for a null entity, and CryptoSignedPreKeyCursor.getId
            // delegates here.
            return object.getId();
        }
    }
}
