/*
 * Adapts java.sql.Timestamp by passing all text handling to a java.util.Date adapter and
 * converting what it reads.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class SqlTimestampTypeAdapter extends TypeAdapter {
   public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();
   /**
    * The delegate used for both reading and writing, supplied by SqlTimestampFactory from Gson.
    */
   public final TypeAdapter dateAdapter;

   public SqlTimestampTypeAdapter(TypeAdapter dateAdapter) {
      super();
      this.dateAdapter = dateAdapter;
   }

   @Override
   public final Object read(JsonReader reader) throws IOException {
      Object value = this.dateAdapter.read(reader);
      Object timestamp;
      if (value != null) {
         // Built from milliseconds only, so the Timestamp has no sub-millisecond part; a null from
         // the delegate stays null.
         timestamp = new Timestamp(((Date)value).getTime());
      } else {
         timestamp = null;
      }

      return timestamp;
   }

   @Override
   public final void write(JsonWriter writer, Object value) throws IOException {
      Timestamp timestamp = (Timestamp)value;
      // A Timestamp is a java.util.Date, so the delegate formats it directly without conversion.
      this.dateAdapter.write(writer, timestamp);
   }
}
