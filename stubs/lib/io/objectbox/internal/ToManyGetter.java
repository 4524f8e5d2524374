// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.internal;

import java.util.List;

/**
 * Gives the to-many list of a source entity.
 */
public interface ToManyGetter<SOURCE> {
    List getToMany(SOURCE object);
}
