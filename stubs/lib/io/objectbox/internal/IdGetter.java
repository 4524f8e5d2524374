// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
