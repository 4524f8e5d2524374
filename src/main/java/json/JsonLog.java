/*
 * Holds one shared java.util.logging logger named after this class.
 */
package json;

import java.util.logging.Logger;

public abstract class JsonLog {

    public static final Logger logger = Logger.getLogger(JsonLog.class.getName());
}
