/*
 * Names the deleted element; ReferenceExtension writes it in its namespace with the reference id
 * as the id attribute.
 */
package com.rensator.android.library.xmpp.extensions;

/** The author deleted the message. */
public final class DeletedExtension extends ReferenceExtension {

    public static final String ELEMENT = "deleted";

    public DeletedExtension(String referenceId) {
        super(referenceId);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
