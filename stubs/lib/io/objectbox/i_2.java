// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

/**
 * Property under another name.
 */
public class i_2<ENTITY> extends Property<ENTITY> {
    public i_2() {
        super();
    }

    public i_2(int ordinal, int id, String name) {
        super(ordinal, id, name);
    }

    public i_2(int ordinal, int id, int relationTarget, String name) {
        super(ordinal, id, relationTarget, name);
    }

    public i_2(int id, String name, boolean isId, String dbName, Class converterClass, Class customType) {
        super(id, name, isId, dbName, converterClass, customType);
    }
}
