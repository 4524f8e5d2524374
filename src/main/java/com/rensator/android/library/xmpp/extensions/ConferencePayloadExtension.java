/*
 * Holds a conference event and writes it as a payload whose conference child carries a status word
 * and a room id. STATUSES and TYPES are parallel arrays matched by index: typeOf maps a word to a
 * type for the provider, and appendPayload maps a type back to its word.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.util.XmlStringBuilder;

import types.MessageType;

/**
 * A conference event: {@code <conference><status/><roomId/></conference>}, the status as over
 * HTTP (started, ended, joined, left, rejected, recordingstarted, recordingstopped).
 */
public final class ConferencePayloadExtension extends PayloadExtension {

    /**
     * Must keep the same length and order as TYPES: index 1 pairs "ended" with CONFERENCE_ENDED.
     */
    static final String[] STATUSES = {"started", "ended", "joined", "left", "rejected",
            "recordingstarted", "recordingstopped"};
    static final MessageType[] TYPES = {MessageType.CONFERENCE_STARTED, MessageType.CONFERENCE_ENDED,
            MessageType.CONFERENCE_JOINED, MessageType.CONFERENCE_LEFT, MessageType.CONFERENCE_REJECTED,
            MessageType.CONFERENCE_RECORDING_STARTED, MessageType.CONFERENCE_RECORDING_STOPPED};

    /** Null for an unknown status. */
    public final MessageType messageType;
    public final String roomId;

    public ConferencePayloadExtension(boolean muc, String jid, MessageType messageType, String roomId) {
        // Chooses the namespace by mode: muc true gives msrv:muc:message:conference, false gives
        // msrv:message:conference.
        super(namespace(muc, "conference"), jid);
        this.messageType = messageType;
        this.roomId = roomId;
    }

    static MessageType typeOf(String status) {
        for (int i = 0; i < STATUSES.length; i++) {
            // Linear search: "left" returns TYPES[3], CONFERENCE_LEFT, while an unknown or null
            // status matches nothing and falls through to null.
            if (STATUSES[i].equals(status)) return TYPES[i];
        }
        return null;
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
        xml.openElement("conference");
        for (int i = 0; i < TYPES.length; i++) {
            // A null messageType matches no entry, so the status child is left out while the
            // conference element is still written.
            if (TYPES[i] == this.messageType) xml.element("status", STATUSES[i]);
        }
        // roomId is written only when it is not null.
        xml.optElement("roomId", this.roomId);
        xml.closeElement("conference");
    }
}
