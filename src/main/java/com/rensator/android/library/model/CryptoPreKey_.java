/*
 * Describes the CryptoPreKey entity to ObjectBox: one Property per stored field, the id property
 * and id getter, the entity's name and numeric id, and the factory that makes CryptoPreKeyCursor
 * instances for writes. The store queries this singleton through the EntityInfo methods, and
 * queries use the static Property fields. The four String fields are declared with
 * EncryptionConverter, so their values pass through that converter between the entity and the
 * database. The id is a plain long with no converter.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CryptoPreKey_ implements EntityInfo<CryptoPreKey> {

    /**
     * Must stay above the Property fields: static fields initialise in textual order, so moving it
     * lower would hand each Property a null entity info.
     */
    public static final CryptoPreKey_ __INSTANCE = new CryptoPreKey_();

    public static final Property<CryptoPreKey> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2; the trailing pair routes the value through EncryptionConverter
     * and keeps it a String on the database side.
     */
    public static final Property<CryptoPreKey> regId = new Property<>(__INSTANCE, 1, 2, String.class, "regId", false, "regId", EncryptionConverter.class, String.class);

    public static final Property<CryptoPreKey> publicKey = new Property<>(__INSTANCE, 2, 3, String.class, "publicKey", false, "publicKey", EncryptionConverter.class, String.class);

    public static final Property<CryptoPreKey> privateKey = new Property<>(__INSTANCE, 3, 4, String.class, "privateKey", false, "privateKey", EncryptionConverter.class, String.class);

    public static final Property<CryptoPreKey> signature = new Property<>(__INSTANCE, 4, 5, String.class, "signature", false, "signature", EncryptionConverter.class, String.class);
    
    /**
     * Listed in ordinal order, matching the second constructor argument of each Property (0 to 4),
     * with the id property first.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CryptoPreKey>[] __ALL_PROPERTIES = new Property[]{
        id,
        regId,
        publicKey,
        privateKey,
        signature
    };

    public static final Property<CryptoPreKey> __ID_PROPERTY = id;

    public static final CryptoPreKeyIdGetter __ID_GETTER = new CryptoPreKeyIdGetter();

    public Property<CryptoPreKey> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CryptoPreKey>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<CryptoPreKey> getEntityClass() {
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
    public IdGetter<CryptoPreKey> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public CursorFactory<CryptoPreKey> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "CryptoPreKey";

    public static final int __ENTITY_ID = 25;

    public static final String __ENTITY_NAME = "CryptoPreKey";

    public static final Class<CryptoPreKey> __ENTITY_CLASS = CryptoPreKey.class;

    public static final CursorFactory<CryptoPreKey> __CURSOR_FACTORY = new CryptoPreKeyCursor.Factory();

    public static final class CryptoPreKeyIdGetter implements IdGetter<CryptoPreKey> {
        @Override
        public long getId(CryptoPreKey object) {
            return object.getId();
        }
    }
}
