package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.util.XmlStringBuilder;

/** A change of the group settings. Only the author is read; the new settings come over HTTP. */
public final class SettingsExtension extends PayloadExtension {

    public static final String NAMESPACE = "msrv:muc:message:settings";

    public SettingsExtension(String jid) {
        super(NAMESPACE, jid);
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
    }
}
