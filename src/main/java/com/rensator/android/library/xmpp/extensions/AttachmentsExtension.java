/*
 * Payload extension that lists a message's attachments. The namespace is derived from the muc flag
 * and "attachments", and the jid is passed to PayloadExtension. appendPayload writes one
 * attachment element per list entry, with its metadata children.
 */
package com.rensator.android.library.xmpp.extensions;

import com.rensator.android.library.model.Attachment;

import java.util.ArrayList;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Attachments of a message, one {@code <attachment>} each with the children id, name, mime, size,
 * md5sum and the optional base64 preview.
 */
public final class AttachmentsExtension extends PayloadExtension {

    public final ArrayList<Attachment> attachments;

    public AttachmentsExtension(boolean muc, String jid, ArrayList<Attachment> attachments) {
        super(namespace(muc, "attachments"), jid);
        this.attachments = attachments;
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
        // The attachments list must not be null; an empty list writes no attachment elements.
        for (Attachment attachment : this.attachments) {
            xml.openElement("attachment");
            // optElement omits a child whose value is null, so missing metadata simply leaves that
            // child out.
            xml.optElement("id", attachment.getAttachmentId());
            xml.optElement("name", attachment.getName());
            xml.optElement("mime", attachment.getMime());
            // Size is always written as a decimal string, for example 2048 gives size 2048, even
            // when the other children are omitted.
            xml.element("size", Long.toString(attachment.getSize()));
            xml.optElement("md5sum", attachment.getMd5sum());
            xml.optElement("preview", attachment.getPreviewBase64());
            xml.closeElement("attachment");
        }
    }
}
