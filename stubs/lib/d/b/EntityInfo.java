// Stands in for ObjectBox (in-memory store; the native library is not available here).
package d.b;

/**
 * EntityInfo under another name.
 */
public interface EntityInfo<T> extends io.objectbox.EntityInfo<T> {
}
