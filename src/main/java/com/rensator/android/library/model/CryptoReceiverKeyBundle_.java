/*
 * Describes the CryptoReceiverKeyBundle entity to ObjectBox: a long id and five String properties,
 * all five declared with EncryptionConverter. CryptoReceiverKeyBundleCursor reads the property ids
 * from the fields here to tag values in its put, and it uses __ID_GETTER to read an entity's id.
 * The store reaches that cursor through __CURSOR_FACTORY. The EntityInfo methods simply return the
 * static constants.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CryptoReceiverKeyBundle_ implements EntityInfo<CryptoReceiverKeyBundle> {

    /**
     * Must be declared before the Property fields, because static fields initialise top to bottom
     * and each Property receives this instance.
     */
    public static final CryptoReceiverKeyBundle_ __INSTANCE = new CryptoReceiverKeyBundle_();

    /**
     * Ordinal 0, property id 1, flagged as the id property; it has no converter and is stored as a
     * long.
     */
    public static final Property<CryptoReceiverKeyBundle> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<CryptoReceiverKeyBundle> regId = new Property<>(__INSTANCE, 1, 2, String.class, "regId", false, "regId", EncryptionConverter.class, String.class);

    public static final Property<CryptoReceiverKeyBundle> remoteRegId = new Property<>(__INSTANCE, 2, 3, String.class, "remoteRegId", false, "remoteRegId", EncryptionConverter.class, String.class);

    public static final Property<CryptoReceiverKeyBundle> identityKey = new Property<>(__INSTANCE, 3, 4, String.class, "identityKey", false, "identityKey", EncryptionConverter.class, String.class);

    public static final Property<CryptoReceiverKeyBundle> ratchetKey = new Property<>(__INSTANCE, 4, 5, String.class, "ratchetKey", false, "ratchetKey", EncryptionConverter.class, String.class);

    /**
     * Property id 6 is the value CryptoReceiverKeyBundleCursor caches as __ID_oneTimePreKey and
     * sends in its second write call.
     */
    public static final Property<CryptoReceiverKeyBundle> oneTimePreKey = new Property<>(__INSTANCE, 5, 6, String.class, "oneTimePreKey", false, "oneTimePreKey", EncryptionConverter.class, String.class);
    
    @SuppressWarnings("unchecked")
    public static final Property<CryptoReceiverKeyBundle>[] __ALL_PROPERTIES = new Property[]{
        id,
        regId,
        remoteRegId,
        identityKey,
        ratchetKey,
        oneTimePreKey
    };

    public static final Property<CryptoReceiverKeyBundle> __ID_PROPERTY = id;

    public static final CryptoReceiverKeyBundleIdGetter __ID_GETTER = new CryptoReceiverKeyBundleIdGetter();

    public Property<CryptoReceiverKeyBundle> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CryptoReceiverKeyBundle>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<CryptoReceiverKeyBundle> getEntityClass() {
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
    public IdGetter<CryptoReceiverKeyBundle> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public CursorFactory<CryptoReceiverKeyBundle> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "CryptoReceiverKeyBundle";

    /**
     * Returned by getEntityId to identify this type to the store; the four entity infos here all
     * use different numbers.
     */
    public static final int __ENTITY_ID = 22;

    public static final String __ENTITY_NAME = "CryptoReceiverKeyBundle";

    public static final Class<CryptoReceiverKeyBundle> __ENTITY_CLASS = CryptoReceiverKeyBundle.class;

    public static final CursorFactory<CryptoReceiverKeyBundle> __CURSOR_FACTORY = new CryptoReceiverKeyBundleCursor.Factory();

    public static final class CryptoReceiverKeyBundleIdGetter implements IdGetter<CryptoReceiverKeyBundle> {
        @Override
        public long getId(CryptoReceiverKeyBundle object) {
            // Throws NullPointerException for a null entity; the cursor's getId delegates to this
            // getter.
            return object.getId();
        }
    }
}
