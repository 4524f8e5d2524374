// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.converter;

/**
 * Converts an entity property to the value the store keeps, and back.
 */
public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
