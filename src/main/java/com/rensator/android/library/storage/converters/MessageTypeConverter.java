/*
 * Stores MessageType values as their value string and maps stored strings back to constants,
 * ignoring case.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.MessageType;

public class MessageTypeConverter implements PropertyConverter<MessageType, String> {

    @Override
    public String convertToDatabaseValue(MessageType entityProperty) {
        // Requires a non-null type, since it reads the value field directly.
        return entityProperty.value;
    }

    @Override
    public MessageType convertToEntityProperty(String databaseValue) {
        for (MessageType messageType : MessageType.values()) {
            // A null or unknown stored string matches nothing, so reading it gives null.
            if(messageType.value.equalsIgnoreCase(databaseValue)) {
                return messageType;
            }
        }
        return null;
    }
}
