// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

/**
 * Box under another name: the reader cursor calls.
 */
public abstract class a_2<T> {
    /** A cursor for reading; hand it back through {@link #k(Cursor)}. */
    public abstract Cursor<T> g();

    public abstract void k(Cursor<T> reader);
}
