// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

import java.io.Serializable;

/**
 * One stored property of an entity. The store reads and writes the entity's field of the same
 * name; {@link #id} is the number under which the cursors collect its value.
 */
public class Property<ENTITY> implements Serializable {
    public final int ordinal;
    public final int id;
    /** The Java type of the property, where the entity's info gives it. */
    public final Class type;
    public final String name;
    public final boolean isId;
    public final String dbName;
    public final Class converterClass;
    public final Class customType;
    /** True for the property holding the target id of a to-one relation. */
    public final boolean isRelationId;

    /** The id property: number 1, field "id". */
    public Property() {
        this(0, 1, null, "id", true, "id", null, null, false);
    }

    public Property(int ordinal, int id, String name) {
        this(ordinal, id, null, name, false, name, null, null, false);
    }

    /** A relation's target id property; relationTarget is always 0. */
    public Property(int ordinal, int id, int relationTarget, String name) {
        this(ordinal, id, null, name, false, name, null, null, true);
    }

    /** A property stored through a converter. */
    public Property(int id, String name, boolean isId, String dbName, Class converterClass, Class customType) {
        this(0, id, null, name, isId, dbName, converterClass, customType, false);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class type, String name, boolean isId, String dbName,
                    Class converterClass, Class customType) {
        this(ordinal, id, type, name, isId, dbName, converterClass, customType, false);
    }

    protected Property(int ordinal, int id, Class type, String name, boolean isId, String dbName, Class converterClass,
                       Class customType, boolean isRelationId) {
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
        this.converterClass = converterClass;
        this.customType = customType;
        this.isRelationId = isRelationId;
    }

    PropertyConverter newConverter() {
        try {
            return (PropertyConverter) converterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new io.objectbox.exception.DbException("Cannot create converter " + converterClass.getName(), e);
        }
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (" + id + ")";
    }
}
