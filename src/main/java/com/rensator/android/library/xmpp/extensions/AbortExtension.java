/*
 * Conference extension whose element name is "abort"; the rest of its behaviour comes from
 * ConferenceExtension.
 */
package com.rensator.android.library.xmpp.extensions;

public final class AbortExtension extends ConferenceExtension {

    public static final String ELEMENT = "abort";

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
