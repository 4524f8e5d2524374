/*
 * Checked exception whose message quotes the unparsed text and the map's string form.
 */
package app.error;

import java.util.Map;

public final class ObjectParseException extends Exception {
    public ObjectParseException(String jsonData, Map object) {
        super("Unable to parse: \"" + jsonData + "\" object: " + object);
    }
}
