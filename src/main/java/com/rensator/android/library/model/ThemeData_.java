/*
 * Describes the ThemeData entity to ObjectBox: names, entity id, the id getter, the cursor factory
 * and its fifteen properties, with no relations. ThemeDataCursor copies each property's id from
 * the static fields here into its own constants when the cursor class loads, and passes __INSTANCE
 * to its base class. A property added here is therefore not written until the cursor's put also
 * sends it.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class ThemeData_ implements EntityInfo<ThemeData> {
    public static final String __DB_NAME = "ThemeData";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "ThemeData";

    public static final Class<ThemeData> __ENTITY_CLASS = ThemeData.class;

    public static final CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();

    static final ThemeDataIdGetter __ID_GETTER = new ThemeDataIdGetter();

    /**
     * The single instance ThemeDataCursor hands to its base class; each getter below returns a
     * static field, so every call on it sees the same arrays and objects.
     */
    public static final ThemeData_ __INSTANCE = new ThemeData_();

    /**
     * __ID_PROPERTY points to this field, so getIdProperty returns it, while the cursor reads the
     * id value itself through ThemeDataIdGetter.
     */
    public static final Property<ThemeData> id = new Property<>();

    public static final Property<ThemeData> themeId = new Property<>(1, 2, "themeId");

    public static final Property<ThemeData> modified = new Property<>(2, 3, "modified");

    public static final Property<ThemeData> name = new Property<>(3, 4, "name");

    public static final Property<ThemeData> topBarLogoUrl = new Property<>(4, 5, "topBarLogoUrl");

    public static final Property<ThemeData> avatarBackgroundColor = new Property<>(5, 6, "avatarBackgroundColor");

    public static final Property<ThemeData> buttonColor = new Property<>(6, 7, "buttonColor");

    public static final Property<ThemeData> buttonActiveColor = new Property<>(7, 8, "buttonActiveColor");

    public static final Property<ThemeData> linkColor = new Property<>(8, 9, "linkColor");

    public static final Property<ThemeData> mainColor = new Property<>(9, 10, "mainColor");

    public static final Property<ThemeData> mainActiveColor = new Property<>(10, 11, "mainActiveColor");

    public static final Property<ThemeData> topColor = new Property<>(11, 12, "topColor");

    public static final Property<ThemeData> topActiveColor = new Property<>(12, 13, "topActiveColor");

    public static final Property<ThemeData> topMenuActiveColor = new Property<>(13, 14, "topMenuActiveColor");

    public static final Property<ThemeData> logoActionBarTransparency = new Property<>(14, 15, "logoActionBarTransparency");

    /**
     * Fifteen entries: the id followed by the fourteen value properties in field order. That order
     * differs from the order ThemeDataCursor writes them in, which sends themeId, name and
     * topBarLogoUrl before modified.
     */
    public static final Property<ThemeData>[] __ALL_PROPERTIES = new Property[] {id, themeId, modified, name, topBarLogoUrl, avatarBackgroundColor, buttonColor, buttonActiveColor, linkColor, mainColor, mainActiveColor, topColor, topActiveColor, topMenuActiveColor, logoActionBarTransparency};

    public static final Property<ThemeData> __ID_PROPERTY = id;

    @Override
    public Property<ThemeData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ThemeData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ThemeData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<ThemeData> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<ThemeData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * ThemeDataCursor.getId delegates here, so it returns whatever the entity's getId reports,
     * including the id the cursor stored through setId after a put.
     */
    public static final class ThemeDataIdGetter implements IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getId();
        }
    }
}
