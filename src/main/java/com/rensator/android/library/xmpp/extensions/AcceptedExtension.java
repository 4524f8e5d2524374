/*
 * Element "accepted" carrying the reference id of the request it answers; StanzaAckListener
 * applies it as a single "accepted" answer.
 */
package com.rensator.android.library.xmpp.extensions;

/** The verification request was accepted. */
public final class AcceptedExtension extends ReferenceExtension {

    public static final String ELEMENT = "accepted";

    public AcceptedExtension(String referenceId) {
        super(referenceId);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
