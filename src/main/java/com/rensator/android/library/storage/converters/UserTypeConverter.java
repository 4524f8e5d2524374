/*
 * Stores UserType values as their value string and maps stored strings back by a case-insensitive
 * match.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.UserType;

public class UserTypeConverter implements PropertyConverter<UserType, String> {

    @Override
    public String convertToDatabaseValue(UserType entityProperty) {
        return entityProperty.value;
    }

    @Override
    public UserType convertToEntityProperty(String databaseValue) {
        for (UserType userType : UserType.values()) {
            // Constants are tried in declaration order; a null or unknown string gives null.
            if(userType.value.equalsIgnoreCase(databaseValue)) {
                return userType;
            }
        }
        return null;
    }
}
