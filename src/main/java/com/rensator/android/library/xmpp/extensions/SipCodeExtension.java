/*
 * Holds a group's new dial-in code and writes it as a sipId child.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.util.XmlStringBuilder;

/** A new dial-in code of the group: {@code <sipId/>}. */
public final class SipCodeExtension extends PayloadExtension {

    public static final String NAMESPACE = "msrv:muc:message:sipcode";

    /**
     * Null leaves the sipId element out of the written payload.
     */
    public final String sipId;

    public SipCodeExtension(String jid, String sipId) {
        super(NAMESPACE, jid);
        this.sipId = sipId;
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
        xml.optElement("sipId", this.sipId);
    }
}
