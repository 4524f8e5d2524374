/*
 * Conference extension whose element name is "accept", separate from the reference-carrying
 * AcceptedExtension.
 */
package com.rensator.android.library.xmpp.extensions;

public final class AcceptExtension extends ConferenceExtension {

    public static final String ELEMENT = "accept";

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
