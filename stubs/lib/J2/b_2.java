// Stands in for ObjectBox (in-memory store; the native library is not available here).
package J2;

import io.objectbox.internal.IdGetter;

/**
 * IdGetter under another name.
 */
public interface b_2<T> extends IdGetter<T> {
}
