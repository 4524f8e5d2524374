// Stands in for ObjectBox (in-memory store; the native library is not available here).
package d.b.h;

/**
 * IdGetter under another name.
 */
public interface IdGetter<T> extends io.objectbox.internal.IdGetter<T> {
}
