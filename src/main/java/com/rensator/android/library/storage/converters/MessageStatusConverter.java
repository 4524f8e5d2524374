/*
 * Stores MessageStatus values as their value string and maps stored strings back by a
 * case-insensitive match.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.MessageStatus;

public class MessageStatusConverter implements PropertyConverter<MessageStatus, String> {

    @Override
    public String convertToDatabaseValue(MessageStatus entityProperty) {
        // Requires a non-null status, since it reads the value field directly.
        return entityProperty.value;
    }

    @Override
    public MessageStatus convertToEntityProperty(String databaseValue) {
        for (MessageStatus messageStatus : MessageStatus.values()) {
            // The first match in declaration order wins; a null or unknown string gives null.
            if(messageStatus.value.equalsIgnoreCase(databaseValue)) {
                return messageStatus;
            }
        }
        return null;
    }
}
