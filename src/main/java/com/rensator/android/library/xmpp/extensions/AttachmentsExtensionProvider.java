/*
 * Parses an attachments payload for one account: PayloadExtension.parseElement reads the whole
 * element into a tree, each attachment child in document order becomes an Attachment, and the by
 * child of the payload becomes the author. The muc flag and account jid fixed at construction are
 * copied into everything built, so one provider instance serves one account and one mode.
 */
package com.rensator.android.library.xmpp.extensions;

import com.rensator.android.library.model.Attachment;

import java.io.IOException;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

/**
 * The attachments belong to the account the provider was made for. An attachment without size
 * makes the stanza unparsable, as size is required over HTTP too.
 */
public final class AttachmentsExtensionProvider extends ExtensionElementProvider<AttachmentsExtension> {

    public final boolean muc;
    public final String accountJid;

    public AttachmentsExtensionProvider(boolean muc, String accountJid) {
        this.muc = muc;
        this.accountJid = accountJid;
    }

    @Override
    public AttachmentsExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException, SmackParsingException {
        StandardExtensionElement payload = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);

        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        for (StandardExtensionElement element : payload.getElements("attachment")) {
            Attachment attachment = new Attachment();
            attachment.setAccountJid(this.accountJid);

            String size = PayloadExtension.text(element, "size");
            try {
                // Size "2048" gives 2048; an empty text, "2 KB" or a value above Long.MAX_VALUE
                // throws NumberFormatException instead.
                attachment.setSize(Long.parseLong(size));
            } catch (NumberFormatException e) {
                // One bad attachment rejects the whole extension, not only that attachment.
                throw new SmackParsingException("Attachment size is not a number: " + size);
            }

            // A missing id, name, mime or md5sum child leaves that field null without error.
            attachment.setAttachmentId(PayloadExtension.text(element, "id"));
            attachment.setName(PayloadExtension.text(element, "name"));
            attachment.setMime(PayloadExtension.text(element, "mime"));
            attachment.setMd5sum(PayloadExtension.text(element, "md5sum"));

            String preview = PayloadExtension.text(element, "preview");
            // Only a preview child with text sets the flag and the Base64 data; otherwise both
            // keep what the Attachment constructor gave them.
            if (preview != null) {
                attachment.setHasPreview(true);
                attachment.setPreviewBase64(preview);
            }

            attachments.add(attachment);
        }
        return new AttachmentsExtension(this.muc, PayloadExtension.text(payload, "by"), attachments);
    }
}
