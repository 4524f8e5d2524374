// Stands in for ObjectBox (in-memory store; the native library is not available here).
package J2;

import io.objectbox.internal.CursorFactory;

/**
 * CursorFactory under another name.
 */
public interface a_2<T> extends CursorFactory<T> {
}
