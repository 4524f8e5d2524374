/*
 * Writes an empty decline element in the conference namespace through ConferenceExtension.toXML.
 */
package com.rensator.android.library.xmpp.extensions;

public final class DeclineExtension extends ConferenceExtension {

    public static final String ELEMENT = "decline";

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
