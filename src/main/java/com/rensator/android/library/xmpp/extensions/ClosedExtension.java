/*
 * Writes a payload element in the closed namespace holding only the by child, since appendPayload
 * adds nothing after it.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.util.XmlStringBuilder;

/** The group was closed. */
public final class ClosedExtension extends PayloadExtension {

    public static final String NAMESPACE = "msrv:muc:message:closed";

    public ClosedExtension(String jid) {
        super(NAMESPACE, jid);
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
    }
}
