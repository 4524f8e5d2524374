/*
 * Stores ChatFlag values as their value string and maps stored strings back to a constant,
 * ignoring case.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.ChatFlag;

public class FlagTypeConverter implements PropertyConverter<ChatFlag, String> {

    @Override
    public String convertToDatabaseValue(ChatFlag entityProperty) {
        return entityProperty.value;
    }

    @Override
    public ChatFlag convertToEntityProperty(String databaseValue) {
        // Unlike the other converters here, an unknown or null stored string reads back as
        // ChatFlag.NONE, so this converter never gives a null flag.
        for (ChatFlag flagType: ChatFlag.values()) {
            if(flagType.value.equalsIgnoreCase(databaseValue)) {
                return flagType;
            }
        }
        return ChatFlag.NONE;
    }
}
