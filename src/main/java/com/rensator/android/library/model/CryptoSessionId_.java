/*
 * Describes the CryptoSessionId entity to ObjectBox: a long id, a plain String userId, and a
 * sessionId stored through EncryptionConverter. CryptoSessionIdCursor takes its property ids and
 * id getter from the static fields here, and the store builds that cursor through
 * __CURSOR_FACTORY. Every EntityInfo method returns one of the static constants.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CryptoSessionId_ implements EntityInfo<CryptoSessionId> {

    /**
     * Must precede the Property fields: they read this instance during static initialisation,
     * which runs in declaration order.
     */
    public static final CryptoSessionId_ __INSTANCE = new CryptoSessionId_();

    public static final Property<CryptoSessionId> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Uses the short constructor with no converter arguments, so the cursor writes userId exactly
     * as the entity holds it.
     */
    public static final Property<CryptoSessionId> userId = new Property<>(__INSTANCE, 1, 2, String.class, "userId");

    /**
     * Property id 3 is what CryptoSessionIdCursor caches as __ID_sessionId, and the cursor applies
     * the same converter class in put.
     */
    public static final Property<CryptoSessionId> sessionId = new Property<>(__INSTANCE, 2, 3, String.class, "sessionId", false, "sessionId", EncryptionConverter.class, String.class);
    
    @SuppressWarnings("unchecked")
    public static final Property<CryptoSessionId>[] __ALL_PROPERTIES = new Property[]{
        id,
        userId,
        sessionId
    };

    public static final Property<CryptoSessionId> __ID_PROPERTY = id;

    public static final CryptoSessionIdIdGetter __ID_GETTER = new CryptoSessionIdIdGetter();

    public Property<CryptoSessionId> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CryptoSessionId>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<CryptoSessionId> getEntityClass() {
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
    public IdGetter<CryptoSessionId> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public CursorFactory<CryptoSessionId> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "CryptoSessionId";

    public static final int __ENTITY_ID = 18;

    public static final String __ENTITY_NAME = "CryptoSessionId";

    public static final Class<CryptoSessionId> __ENTITY_CLASS = CryptoSessionId.class;

    public static final CursorFactory<CryptoSessionId> __CURSOR_FACTORY = new CryptoSessionIdCursor.Factory();

    public static final class CryptoSessionIdIdGetter implements IdGetter<CryptoSessionId> {
        @Override
        public long getId(CryptoSessionId object) {
            return object.getId();
        }
    }
}
