/*
 * Gson adapter for Long values that lets JSON null pass through in both directions. Reading turns
 * null into a null result and reads any other token with nextLong. Writing accepts any Number and
 * narrows it with longValue, so a Double 2.9 is written as 2.
 */
package adapters;

import java.io.IOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class LongAdapter extends TypeAdapter {
    public LongAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Long result = null;
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
        } else {
            try {
                long value = reader.nextLong();
                result = value;
            } catch (NumberFormatException e) {
                // Text that cannot be read as a long, such as "abc", becomes a JSON syntax error.
                throw new JsonSyntaxException(e);
            }
        }

        return result;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            writer.value(number.longValue());
        }
    }
}
