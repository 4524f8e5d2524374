/*
 * Turns a pubsub event element into a PubSubExtension. The whole element is first read into a
 * tree; then items, its first item and that item's update child are looked up in turn, each only
 * when the one above exists. The node, id and publisher attributes give the chat jid, message id
 * and user jid, and the update's type, timestamp and option children give the event type, date and
 * answers.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

/** Reads the first item of the event. Missing parts give null fields and event type 0. */
public final class PubSubExtensionProvider extends ExtensionElementProvider<PubSubExtension> {

    @Override
    public PubSubExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException, SmackParsingException {
        StandardExtensionElement event = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        StandardExtensionElement items = event.getFirstElement("items");
        StandardExtensionElement item = items == null ? null : items.getFirstElement("item");
        // The namespace is matched too, so an update element in any other namespace counts as
        // absent.
        StandardExtensionElement update = item == null ? null
                : item.getFirstElement(PubSubExtension.UPDATE_ELEMENT, PubSubExtension.UPDATE_NAMESPACE);

        int eventType = 0;
        // Starts empty and stays a non-null list even when no option is read.
        ArrayList<String> answers = new ArrayList<String>();
        String timestamp = null;
        if (update != null) {
            String type = update.getAttributeValue("type");
            if (type != null) {
                try {
                    // Type "3" gives 3; there is no range check, so "42" or "-1" is kept as given.
                    eventType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    // A type that is present but not an integer rejects the whole event, whereas a
                    // missing type leaves 0.
                    throw new SmackParsingException("Event type is not a number: " + type);
                }
            }
            timestamp = update.getAttributeValue("timestamp");
            // Smack answers null, not an empty list, for an element with no children at all.
            List<StandardExtensionElement> options = update.getElements("option");
            if (options != null) {
                for (StandardExtensionElement option : options) {
                    answers.add(option.getText());
                }
            }
        }

        // ParserUtils.getDateFromOptionalXep82String turns the timestamp text into a Date, giving
        // null when no timestamp was read.
        return new PubSubExtension(items == null ? null : items.getAttributeValue("node"),
                item == null ? null : item.getAttributeValue("id"),
                item == null ? null : item.getAttributeValue("publisher"),
                eventType, ParserUtils.getDateFromOptionalXep82String(timestamp), answers);
    }
}
