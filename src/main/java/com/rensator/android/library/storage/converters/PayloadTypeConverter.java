/*
 * Stores MessagePayloadType values as their value string and maps stored strings back by a
 * case-insensitive match on each constant's value.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.MessagePayloadType;

public class PayloadTypeConverter implements PropertyConverter<MessagePayloadType, String> {

    @Override
    public String convertToDatabaseValue(MessagePayloadType entityProperty) {
        return entityProperty.value;
    }

    @Override
    public MessagePayloadType convertToEntityProperty(String databaseValue) {
        for (MessagePayloadType payloadType : MessagePayloadType.values()) {
            // Constants are tried in declaration order; a null or unknown string gives null.
            if(payloadType.value.equalsIgnoreCase(databaseValue)) {
                return payloadType;
            }
        }
        return null;
    }
}
