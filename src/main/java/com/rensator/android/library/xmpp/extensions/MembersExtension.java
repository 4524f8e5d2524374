/*
 * Holds the jids of members added to and removed from a group, written after the by child of a
 * payload in the members namespace. Each list becomes a wrapper of jid children, and an empty or
 * null list is left out entirely.
 */
package com.rensator.android.library.xmpp.extensions;

import java.util.ArrayList;

import org.jivesoftware.smack.util.XmlStringBuilder;

/** Members added to or removed from a group: {@code <added><jid/>...</added><removed>...</removed>}. */
public final class MembersExtension extends PayloadExtension {

    public static final String NAMESPACE = "msrv:muc:message:members";

    public final ArrayList<String> addedUserJids;
    public final ArrayList<String> removedUserJids;

    public MembersExtension(String jid, ArrayList<String> addedUserJids, ArrayList<String> removedUserJids) {
        super(NAMESPACE, jid);
        this.addedUserJids = addedUserJids;
        this.removedUserJids = removedUserJids;
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
        // added is always written before removed.
        appendJids(xml, "added", this.addedUserJids);
        appendJids(xml, "removed", this.removedUserJids);
    }
}
