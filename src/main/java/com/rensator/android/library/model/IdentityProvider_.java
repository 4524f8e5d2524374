/*
 * Describes the IdentityProvider entity to ObjectBox: its names, entity id 3, the cursor factory,
 * the id getter and one Property per field. IdentityProviderCursor reads the ids of these
 * properties into its own constants and uses __INSTANCE and __ID_GETTER, so the two classes are
 * initialised together. The EntityInfo getters return the static fields or repeat the same
 * literals, and those must stay equal to the constants.
 */
package com.rensator.android.library.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class IdentityProvider_ implements EntityInfo<IdentityProvider> {
    public static final String __DB_NAME = "IdentityProvider";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "IdentityProvider";
    public static final Class<IdentityProvider> __ENTITY_CLASS = IdentityProvider.class;
    /**
     * The factory the library calls to get a writer for this entity. It creates
     * IdentityProviderCursor objects.
     */
    public static final CursorFactory<IdentityProvider> __CURSOR_FACTORY = new IdentityProviderCursor.Factory();
    static final IdentityProviderIdGetter __ID_GETTER = new IdentityProviderIdGetter();
    public static final IdentityProvider_ __INSTANCE = new IdentityProvider_();

    /**
     * Built with the no-argument constructor; it is the entity's id property and is re-exported as
     * __ID_PROPERTY.
     */
    public static final Property<IdentityProvider> id = new Property<>();

    public static final Property<IdentityProvider> idpId = new Property<>(1, 2, "idpId");

    public static final Property<IdentityProvider> modified = new Property<>(2, 3, "modified");

    public static final Property<IdentityProvider> name = new Property<>(3, 4, "name");

    public static final Property<IdentityProvider> title = new Property<>(4, 5, "title");

    public static final Property<IdentityProvider> helpUrl = new Property<>(5, 6, "helpUrl");

    public static final Property<IdentityProvider> canVerifyUser = new Property<>(6, 7, "canVerifyUser");

    public static final Property<IdentityProvider> canVerifyCompany = new Property<>(7, 8, "canVerifyCompany");

    public static final Property<IdentityProvider> showOnLogin = new Property<>(8, 9, "showOnLogin");

    /**
     * Pairs 9 with 12, while the two image paths after it take 10 and 11. The second number
     * therefore is not derived from the first, and neither should be renumbered without changing
     * both places.
     */
    public static final Property<IdentityProvider> useExternalBrowser = new Property<>(9, 12, "useExternalBrowser");

    public static final Property<IdentityProvider> imageSmallPath = new Property<>(10, 10, "imageSmallPath");

    public static final Property<IdentityProvider> imageLargePath = new Property<>(11, 11, "imageLargePath");

    /**
     * Lists all twelve properties; the first constructor argument of each matches its position
     * here, from id at 0 to imageLargePath at 11.
     */
    @SuppressWarnings("unchecked")
    public static final Property<IdentityProvider>[] __ALL_PROPERTIES = new Property[]{
        id,
        idpId,
        modified,
        name,
        title,
        helpUrl,
        canVerifyUser,
        canVerifyCompany,
        showOnLogin,
        useExternalBrowser,
        imageSmallPath,
        imageLargePath
    };

    public static final Property<IdentityProvider> __ID_PROPERTY = id;

    @Override
    public Property<IdentityProvider>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<IdentityProvider> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<IdentityProvider> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<IdentityProvider> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Repeats the literal in __ENTITY_ID; change both together.
     */
    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getEntityName() {
        return "IdentityProvider";
    }

    @Override
    public String getDbName() {
        return "IdentityProvider";
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<IdentityProvider> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Gives the library and IdentityProviderCursor the entity id by calling
     * IdentityProvider.getId.
     */
    public static final class IdentityProviderIdGetter implements IdGetter<IdentityProvider> {
        @Override
        public long getId(IdentityProvider object) {
            return object.getId();
        }
    }
}
