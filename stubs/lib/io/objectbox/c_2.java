// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

/**
 * EntityInfo under another name.
 */
public interface c_2<T> extends EntityInfo<T> {
}
