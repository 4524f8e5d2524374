/*
 * Names the liked element; ReferenceExtension writes it in its namespace with the reference id as
 * the id attribute.
 */
package com.rensator.android.library.xmpp.extensions;

/** The author liked the message. */
public final class LikedExtension extends ReferenceExtension {

    public static final String ELEMENT = "liked";

    public LikedExtension(String referenceId) {
        super(referenceId);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
