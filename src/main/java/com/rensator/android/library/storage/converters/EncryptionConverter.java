/*
 * Passes entity strings through ChatHelper.encryptGeneral before storage and through
 * ChatHelper.decryptGeneral after reading.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import app.chat.util2.ChatHelper;

public class EncryptionConverter implements PropertyConverter<String, String> {

    @Override
    public String convertToDatabaseValue(String entityProperty) {
        // Null is returned unchanged in both directions, so neither ChatHelper method is ever
        // called with null.
        if(entityProperty == null) {
            return null;
        }
        return ChatHelper.encryptGeneral(entityProperty);
    }

    @Override
    public String convertToEntityProperty(String databaseValue) {
        if(databaseValue == null) {
            return null;
        }
        return ChatHelper.decryptGeneral(databaseValue);
    }
}
