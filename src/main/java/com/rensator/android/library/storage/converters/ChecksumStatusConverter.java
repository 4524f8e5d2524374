/*
 * Stores ChecksumStatus values as their value string and maps stored strings back by a
 * case-insensitive match against each constant.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.ChecksumStatus;

public class ChecksumStatusConverter implements PropertyConverter<ChecksumStatus, String> {

    @Override
    public String convertToDatabaseValue(ChecksumStatus entityProperty) {
        // Requires a non-null status, since it reads the value field directly.
        return entityProperty.value;
    }

    @Override
    public ChecksumStatus convertToEntityProperty(String databaseValue) {
        for (ChecksumStatus checksumStatus : ChecksumStatus.values()) {
            // A null or unknown stored string matches no constant, so reading it gives null.
            if(checksumStatus.value.equalsIgnoreCase(databaseValue)) {
                return checksumStatus;
            }
        }
        return null;
    }
}
