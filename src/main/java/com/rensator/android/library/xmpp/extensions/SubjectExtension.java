/*
 * Holds a group's subject change as its old and new text and writes each as its own child element.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.util.XmlStringBuilder;

/** A group subject change: {@code <oldSubject/>} and {@code <newSubject/>}. */
public final class SubjectExtension extends PayloadExtension {

    public static final String NAMESPACE = "msrv:muc:message:subjects";

    public final String oldSubject;
    public final String newSubject;

    public SubjectExtension(String jid, String oldSubject, String newSubject) {
        super(NAMESPACE, jid);
        this.oldSubject = oldSubject;
        this.newSubject = newSubject;
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
        // Each subject is written only when not null, so either child can be absent from the
        // payload.
        xml.optElement("oldSubject", this.oldSubject);
        xml.optElement("newSubject", this.newSubject);
    }
}
