// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.exception;

/**
 * Thrown when a relation of an entity is resolved while the entity is attached to no store.
 */
public class DbDetachedException extends DbException {
    public DbDetachedException() {
        super("Cannot resolve relation for detached entities, call box.attach(entity) beforehand.");
    }
}
