package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services Preconditions helper (play-services-basement): argument checks
 * that throw IllegalArgumentException with the given message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static String checkNotEmpty(String value, Object errorMessage) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return value;
    }
}
