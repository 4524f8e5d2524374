/*
 * Stores VerificationType values as their value string and maps stored strings back to constants,
 * ignoring case.
 */
package com.rensator.android.library.storage.converters;

import io.objectbox.converter.PropertyConverter;

import types.VerificationType;

public class VerificationTypeConverter implements PropertyConverter<VerificationType, String> {

	@Override
	public String convertToDatabaseValue(VerificationType entityProperty) {
		// VerificationCursor.put calls this only for a non-null type.
		return entityProperty.value;
	}

	@Override
	public VerificationType convertToEntityProperty(String databaseValue) {
		for (VerificationType verificationType : VerificationType.values()) {
			// A null or unknown stored string gives null.
			if(verificationType.value.equalsIgnoreCase(databaseValue)) {
				return verificationType;
			}
		}
		return null;
	}
}
