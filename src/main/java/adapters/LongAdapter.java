package adapters;

import json.JsonParseException;
import json.TypeAdapter;
import stream.JsonReader;
import stream.JsonWriter;

public final class LongAdapter extends TypeAdapter {
    public LongAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) {
        Long result = null;
        // 9 is the null token
        if (reader.peek() == 9) {
            reader.skipValue();
        } else {
            try {
                long value = reader.nextLong();
                result = value;
            } catch (NumberFormatException e) {
                throw new JsonParseException(e);
            }
        }

        return result;
    }

    @Override
    public final void write(JsonWriter writer, Object value) {
        // Any Number is accepted, and longValue() truncates fractions, so 2.9 is written as 2.
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            writer.value(number.longValue());
        }
    }
}
