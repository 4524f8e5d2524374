package com.rensator.android.library.messages;

/**
 * One instance per message class; types are compared by identity.
 */
public final class EventMessageType {

    private final String name;

    public EventMessageType(final String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
