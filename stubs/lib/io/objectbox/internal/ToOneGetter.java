// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.internal;

import io.objectbox.relation.ToOne;

/**
 * Gives the ToOne of a source entity.
 */
public interface ToOneGetter<SOURCE> {
    ToOne getToOne(SOURCE object);
}
