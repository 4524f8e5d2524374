/*
 * Stores ChatType values as their value string and maps stored strings back to constants, ignoring
 * case.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.ChatType;

public class ChatTypeConverter implements PropertyConverter<ChatType, String> {

    @Override
    public String convertToDatabaseValue(ChatType entityProperty) {
        return entityProperty.value;
    }

    @Override
    public ChatType convertToEntityProperty(String databaseValue) {
        for (ChatType chatType : ChatType.values()) {
            // Constants are tried in declaration order, and the first match is returned; with no
            // match, or for null, the result is null.
            if(chatType.value.equalsIgnoreCase(databaseValue)) {
                return chatType;
            }
        }
        return null;
    }
}
