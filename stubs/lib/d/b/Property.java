// Stands in for ObjectBox (in-memory store; the native library is not available here).
package d.b;

/**
 * Property under another name, built as the entity's info gives it.
 */
public class Property<ENTITY> extends io.objectbox.Property<ENTITY> {
    /** The same number as {@link #id}. */
    public final int columnId;
    public final Class type;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class type, String name, boolean isId, String dbName,
                    Class converterClass, Class customType) {
        super(ordinal, id, name, isId, dbName, converterClass, customType, false);
        this.columnId = id;
        this.type = type;
    }
}
