// Stands in for ObjectBox (in-memory store; the native library is not available here).
package d.b.h;

/**
 * CursorFactory under another name.
 */
public interface CursorFactory<T> extends io.objectbox.internal.CursorFactory<T> {
}
