/*
 * Splits binary data out of a JSON tree and puts it back. referenceAndRemoveBinaryData builds a
 * new tree where each byte array becomes a numbered placeholder object and the bytes are appended
 * to a caller's list, so the JSON and the buffers can be handled separately. rejoinBinaryData
 * walks a tree in place and swaps each placeholder for the buffer at its number. The numbers line
 * up only if the buffers are passed back in the order they were appended.
 */
package json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonPlaceholderUtil {

    public static final Logger logger = Logger.getLogger(JsonPlaceholderUtil.class.getName());

    // Replaces every byte[] with a placeholder object holding its index in buffers.
    public static Object referenceAndRemoveBinaryData(Object obj, ArrayList buffers) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof byte[]) {
            JSONObject placeholder = new JSONObject();
            try {
                placeholder.put("_placeholder", true);
                // The size is read before the add, so numbering starts at 0: for [b1, "x", b2]
                // with an empty list, b1 gets num 0 and b2 gets num 1.
                placeholder.put("num", buffers.size());
                buffers.add((byte[]) obj);
                return placeholder;
            } catch (JSONException e) {
                logger.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                // On this failure the bytes are not added to the list and null takes their place.
                return null;
            }
        }
        if (obj instanceof JSONArray) {
            // New containers are built, so the caller's tree keeps its byte arrays; a failed put
            // abandons the whole container and returns null.
            JSONArray result = new JSONArray();
            JSONArray source = (JSONArray) obj;
            int length = source.length();
            for (int i = 0; i < length; i++) {
                try {
                    result.put(i, referenceAndRemoveBinaryData(source.get(i), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return result;
        }
        if (obj instanceof JSONObject) {
            JSONObject result = new JSONObject();
            JSONObject source = (JSONObject) obj;
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    result.put(key, referenceAndRemoveBinaryData(source.get(key), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }
            return result;
        }
        // Strings, numbers, booleans and any other leaf values pass through unchanged.
        return obj;
    }

    // Puts the buffers back in place of their placeholder objects.
    public static Object rejoinBinaryData(Object obj, byte[][] buffers) {
        // Unlike the split, this edits the given containers in place and returns the same objects.
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    array.put(i, rejoinBinaryData(array.get(i), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return array;
        }
        if (obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;
            // A placeholder is replaced as a whole; any other keys it has are ignored.
            if (object.optBoolean("_placeholder")) {
                int index = object.optInt("num", -1);
                // A missing num (default -1) or one past the end gives null; for example num 2
                // with two buffers yields null.
                return (index < 0 || index >= buffers.length) ? null : buffers[index];
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    object.put(key, rejoinBinaryData(object.get(key), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }
            return object;
        }
        return obj;
    }
}
