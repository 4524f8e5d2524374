/*
 * Describes the DisclaimerData entity to ObjectBox through static descriptors: its store and
 * entity names, entity id 6, a cursor factory, an id getter, and one Property per stored field.
 * The library reaches these through the EntityInfo methods below, which only hand back the static
 * fields or repeat the same literals. Those literals must match the constants if either is
 * changed. Two text fields are declared with EncryptionConverter, so their stored form is whatever
 * that converter produces from the String.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DisclaimerData_ implements EntityInfo<DisclaimerData> {
    public static final String __DB_NAME = "DisclaimerData";
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "DisclaimerData";
    public static final Class<DisclaimerData> __ENTITY_CLASS = DisclaimerData.class;
    /**
     * Links to DisclaimerDataCursor, which writes entities. Its Factory is asked for a new cursor
     * per transaction.
     */
    public static final CursorFactory<DisclaimerData> __CURSOR_FACTORY = new DisclaimerDataCursor.Factory();
    static final DisclaimerDataIdGetter __ID_GETTER = new DisclaimerDataIdGetter();
    public static final DisclaimerData_ __INSTANCE = new DisclaimerData_();

    /**
     * Built with the no-argument constructor, unlike the other properties. It is also exported as
     * __ID_PROPERTY.
     */
    public static final Property<DisclaimerData> id = new Property<>();

    public static final Property<DisclaimerData> companyId = new Property<>(1, 2, "companyId");

    public static final Property<DisclaimerData> disclaimerId = new Property<>(2, 3, "disclaimerId");

    public static final Property<DisclaimerData> modified = new Property<>(3, 4, "modified");

    /**
     * Passes EncryptionConverter.class with String.class, so the value is converted on the way
     * into and out of the database instead of being stored as the raw String field.
     */
    public static final Property<DisclaimerData> disclaimer = new Property<>(5, "disclaimer", false, "disclaimer", EncryptionConverter.class, String.class);

    public static final Property<DisclaimerData> companyName = new Property<>(6, "companyName", false, "companyName", EncryptionConverter.class, String.class);

    /**
     * Lists every property, with the id first; companyId is at position 1 and matches its first
     * constructor argument. The disclaimer and companyName ones take a different constructor.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DisclaimerData>[] __ALL_PROPERTIES = new Property[]{
        id,
        companyId,
        disclaimerId,
        modified,
        disclaimer,
        companyName
    };

    public static final Property<DisclaimerData> __ID_PROPERTY = id;

    @Override
    public Property<DisclaimerData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DisclaimerData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DisclaimerData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DisclaimerData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Repeats the literal held in __ENTITY_ID; the two must stay equal.
     */
    @Override
    public int getEntityId() {
        return 6;
    }

    @Override
    public String getEntityName() {
        return "DisclaimerData";
    }

    @Override
    public String getDbName() {
        return "DisclaimerData";
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<DisclaimerData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Lets the library read an entity's id without reflection by delegating to
     * DisclaimerData.getId.
     */
    public static final class DisclaimerDataIdGetter implements IdGetter<DisclaimerData> {
        @Override
        public long getId(DisclaimerData object) {
            return object.getId();
        }
    }
}
