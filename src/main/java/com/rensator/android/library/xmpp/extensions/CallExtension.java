/*
 * Writes an empty call element in the conference namespace through ConferenceExtension.toXML.
 */
package com.rensator.android.library.xmpp.extensions;

public final class CallExtension extends ConferenceExtension {

    public static final String ELEMENT = "call";

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
