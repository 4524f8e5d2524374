// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

/**
 * BoxStoreBuilder under another name, as MyObjectBox builds it.
 */
public class b_2 extends BoxStoreBuilder {
    public b_2(byte[] model) {
        super(model);
    }

    /** Registers an entity. */
    public b_2 a(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
        return this;
    }
}
