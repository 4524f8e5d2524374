/*
 * Describes the Company entity to ObjectBox: database name, entity id 13, its id, companyId and
 * companyName properties, the cursor factory and the id getter. CompanyCursor reads the property
 * ids from here. companyName is declared with EncryptionConverter, and companyId names no
 * converter.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class Company_ implements EntityInfo {
    public static final String __DB_NAME = "Company";

    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "Company";

    public static final Class<Company> __ENTITY_CLASS = Company.class;

    /**
     * The store uses this factory to build a CompanyCursor for each transaction.
     */
    public static final CursorFactory __CURSOR_FACTORY = new CompanyCursor.Factory();

    static final CompanyIdGetter __ID_GETTER = new CompanyIdGetter();

    /**
     * The shared instance that CompanyCursor passes to its superclass constructor.
     */
    public final static Company_ __INSTANCE = new Company_();

    public static final Property id = new Property();

    public static final Property companyId = new Property(1, 2, "companyId");

    /**
     * The entity field stays a String; CompanyCursor stores the output of EncryptionConverter for
     * it.
     */
    public static final Property companyName = new Property(3, "companyName", false, "companyName", EncryptionConverter.class, String.class);

    /**
     * getAllProperties returns this same array, so all callers share one instance.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            companyId,
            companyName
    };

    public static final Property __ID_PROPERTY = id;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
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
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Company> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Casts the untyped object and delegates to the typed getId, so a non-Company argument throws
     * ClassCastException; CompanyCursor reaches it through its ID_GETTER field.
     */
    public static final class CompanyIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return getId((Company) object);
        }

        public long getId(Company object) {
            return object.getId();
        }
    }

}
