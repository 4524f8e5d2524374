/*
 * Stores ChatMemberType values as their value string and reads them back by comparing stored
 * strings, ignoring case, with each constant's value.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.ChatMemberType;

public class ChatMemberTypeConverter implements PropertyConverter<ChatMemberType, String> {

    @Override
    public String convertToDatabaseValue(ChatMemberType entityProperty) {
        return entityProperty.value;
    }

    @Override
    public ChatMemberType convertToEntityProperty(String databaseValue) {
        for (ChatMemberType chatMemberType : ChatMemberType.values()) {
            // The first constant in declaration order whose value matches wins; a null or unknown
            // string gives null.
            if(chatMemberType.value.equalsIgnoreCase(databaseValue)) {
                return chatMemberType;
            }
        }
        return null;
    }
}
