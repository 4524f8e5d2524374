/*
 * Stores PresenceStatus values as their value string and maps stored strings back to a constant,
 * ignoring case.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.PresenceStatus;

public class UserStatusTypeConverter implements PropertyConverter<PresenceStatus, String> {

    @Override
    public String convertToDatabaseValue(PresenceStatus entityProperty) {
        // Requires a non-null status, since it reads the value field directly.
        return entityProperty.value;
    }

    @Override
    public PresenceStatus convertToEntityProperty(String databaseValue) {
        for (PresenceStatus statusType : PresenceStatus.values()) {
            // The first match wins; a null or unknown stored string gives null.
            if(statusType.value.equalsIgnoreCase(databaseValue)) {
                return statusType;
            }
        }
        return null;
    }
}
