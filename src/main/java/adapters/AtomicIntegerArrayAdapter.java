/*
 * Gson adapter that converts between a JSON array of integers and an AtomicIntegerArray. Reading
 * first collects the numbers into a temporary list, because the array's length must be known
 * before it can be created. Writing emits each element in index order.
 */
package adapters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class AtomicIntegerArrayAdapter extends TypeAdapter {
    public AtomicIntegerArrayAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        ArrayList values = new ArrayList();
        reader.beginArray();

        while(reader.hasNext()) {
            try {
                int value = reader.nextInt();
                values.add(value);
            } catch (NumberFormatException e) {
                // A value that does not parse as an int, such as 3000000000 or 1.5, is reported as
                // a Gson syntax error instead of a raw NumberFormatException.
                throw new JsonSyntaxException(e);
            }
        }

        reader.endArray();
        int size = values.size();
        // An empty JSON array gives a zero-length AtomicIntegerArray.
        AtomicIntegerArray array = new AtomicIntegerArray(size);

        for(int i = 0; i < size; ++i) {
            array.set(i, (Integer) values.get(i));
        }

        return array;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        AtomicIntegerArray array = (AtomicIntegerArray) value;
        writer.beginArray();
        int length = array.length();

        for(int i = 0; i < length; ++i) {
            int element = array.get(i);
            writer.value(element);
        }

        writer.endArray();
    }
}
