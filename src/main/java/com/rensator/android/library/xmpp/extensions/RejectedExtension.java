/*
 * Names the rejected element; ReferenceExtension writes it in its namespace with the reference id
 * as the id attribute.
 */
package com.rensator.android.library.xmpp.extensions;

/** The verification request was rejected. */
public final class RejectedExtension extends ReferenceExtension {

    public static final String ELEMENT = "rejected";

    public RejectedExtension(String referenceId) {
        super(referenceId);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
