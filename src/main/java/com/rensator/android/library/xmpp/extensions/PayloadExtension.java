package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.StandardExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

/**
 * A server payload: {@code <payload xmlns='msrv:...'><by>author jid</by>...</payload>}. The child
 * elements carry the same names as the keys of a message's "payload" object over HTTP.
 */
public abstract class PayloadExtension implements ExtensionElement {

    public static final String ELEMENT = "payload";

    public final String namespace;

    /** Jid of the user who caused the event, from the by child. */
    public final String jid;

    public PayloadExtension(String namespace, String jid) {
        this.namespace = namespace;
        this.jid = jid;
    }

    @Override
    public final String getElementName() {
        return ELEMENT;
    }

    @Override
    public final String getNamespace() {
        return this.namespace;
    }

    @Override
    public final XmlStringBuilder toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this, enclosingNamespace);
        xml.rightAngleBracket();
        xml.optElement("by", this.jid);
        appendPayload(xml);
        xml.closeElement(this);
        return xml;
    }

    /** Writes the children after by. */
    protected abstract void appendPayload(XmlStringBuilder xml);

    /** Reads the element the parser stands on, with all its children. */
    static StandardExtensionElement parseElement(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        return StandardExtensionElementProvider.INSTANCE.parse(parser, initialDepth, xmlEnvironment);
    }

    /** The text of the first child with that name, or null when there is none. */
    static String text(StandardExtensionElement parent, String name) {
        if (parent == null) return null;
        StandardExtensionElement child = parent.getFirstElement(name);
        return child == null ? null : child.getText();
    }

    /** The texts of the jid children of the first child with that name. */
    static ArrayList<String> jids(StandardExtensionElement parent, String name) {
        ArrayList<String> jids = new ArrayList<String>();
        StandardExtensionElement list = parent.getFirstElement(name);
        if (list != null) {
            for (StandardExtensionElement jid : list.getElements("jid")) {
                jids.add(jid.getText());
            }
        }
        return jids;
    }

    /** Writes a list of jids as jid children of an element with that name. Nothing for none. */
    static void appendJids(XmlStringBuilder xml, String name, Iterable<String> jids) {
        if (jids == null || !jids.iterator().hasNext()) return;
        xml.openElement(name);
        for (String jid : jids) {
            xml.element("jid", jid);
        }
        xml.closeElement(name);
    }

    static String namespace(boolean muc, String name) {
        return (muc ? "msrv:muc:message:" : "msrv:message:") + name;
    }
}
