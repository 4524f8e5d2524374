/*
 * Describes the Verification entity to ObjectBox: its names, entity id, six properties and id
 * getter, plus a cursor factory and three to-one relation descriptors. The descriptors tie
 * providerDataId, userDataId and companyDataId to IdentityProvider, UserInfo and Company. Every
 * getter returns one of these static constants, so each caller sees the same objects.
 * VerificationCursor reads its column ids and __ID_GETTER from here. Static fields initialise in
 * textual order, so __INSTANCE and the relation id properties must stay above the RelationInfo
 * fields that use them.
 */
package com.rensator.android.library.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import types.VerificationType;
import com.rensator.android.library.storage.converters.VerificationTypeConverter;

/**
 * ENTITY INFO for Verification.
 */
public final class Verification_ implements EntityInfo<Verification> {
    /**
     * getDbName returns this value and getEntityName returns the equal __ENTITY_NAME.
     */
    public static final String __DB_NAME = "Verification";

    /**
     * getEntityId returns this value.
     */
    public static final int __ENTITY_ID = 15;

    public static final String __ENTITY_NAME = "Verification";

    public static final Class<Verification> __ENTITY_CLASS = Verification.class;

    /**
     * getCursorFactory returns this factory, which is how stores create a VerificationCursor for
     * each transaction.
     */
    public static final CursorFactory<Verification> __CURSOR_FACTORY = new VerificationCursor.Factory();

    /**
     * Package-private, so VerificationCursor can reuse it as its ID_GETTER.
     */
    static final VerificationIdGetter __ID_GETTER = new VerificationIdGetter();

    /**
     * This is the single metadata instance passed to the VerificationCursor constructor and to
     * each RelationInfo below. It is declared before them, so it is not null when they are built.
     */
    public final static Verification_ __INSTANCE = new Verification_();

    public final static Property<Verification> id = new Property<>();

    /**
     * The converter and enum classes declared here let a stored string be read back as a
     * VerificationType.
     */
    public final static Property<Verification> verificationType = new Property<>(2, "verificationType", false, "verificationType", VerificationTypeConverter.class, VerificationType.class);

    public final static Property<Verification> verificationDate = new Property<>(2, 3, "verificationDate");

    /**
     * Each relation id property serves two roles: as a column id in VerificationCursor.put and as
     * the link property of a RelationInfo below.
     */
    public final static Property<Verification> providerDataId = new Property<>(3, 9, 0, "providerDataId");

    public final static Property<Verification> userDataId = new Property<>(4, 7, 0, "userDataId");

    public final static Property<Verification> companyDataId = new Property<>(5, 8, 0, "companyDataId");

    /**
     * The order here is the order that getAllProperties exposes. The array is built after the six
     * properties, so none of its entries are null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Verification>[] __ALL_PROPERTIES = new Property[]{
            id,
            verificationType,
            verificationDate,
            providerDataId,
            userDataId,
            companyDataId
    };

    public final static Property<Verification> __ID_PROPERTY = id;

    /**
     * Links providerDataId to IdentityProvider_. The getter returns the entity's ToOne, which
     * VerificationCursor.put also reads.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<Verification, IdentityProvider> providerData = new RelationInfo<>(__INSTANCE, IdentityProvider_.__INSTANCE, providerDataId, new ToOneGetter<Verification>() {
        @Override
        public ToOne<IdentityProvider> getToOne(Verification entity) {
            return entity.getProviderData();
        }
    });

    /**
     * The same link for userDataId and UserInfo.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<Verification, UserInfo> userData = new RelationInfo<>(__INSTANCE, UserInfo_.__INSTANCE, userDataId, new ToOneGetter<Verification>() {
        @Override
        public ToOne<UserInfo> getToOne(Verification entity) {
            return entity.getUserData();
        }
    });

    /**
     * The same link for companyDataId and Company.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<Verification, Company> companyData = new RelationInfo<>(__INSTANCE, Company_.__INSTANCE, companyDataId, new ToOneGetter<Verification>() {
        @Override
        public ToOne<Company> getToOne(Verification entity) {
            return entity.getCompanyData();
        }
    });

    @Override
    public Property<Verification>[] getAllProperties() {
        // Returns the shared static array itself, so any change made through it is seen by every
        // caller.
        return __ALL_PROPERTIES;
    }

    public Property<Verification> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Verification> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<Verification> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Verification> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the id through Verification.getId; it is used both as the entity's id getter and by
     * VerificationCursor.getId.
     */
    public static final class VerificationIdGetter implements IdGetter<Verification> {
        @Override
        public long getId(Verification object) {
            return object.getId();
        }
    }

}
