/*
 * Converts java.sql.Time to and from JSON strings with a per-adapter SimpleDateFormat. Every parse
 * and format locks on the adapter because that format is not thread-safe.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

public final class SqlTimeTypeAdapter extends TypeAdapter {
   public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
   /**
    * Twelve-hour clock with seconds and an AM/PM marker, for example 03:15:42 PM, in the time zone
    * in effect when the adapter is built.
    */
   public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

   private SqlTimeTypeAdapter() {
   }

   /**
    * The int is unused and only routes to the private constructor.
    */
   public SqlTimeTypeAdapter(int i) {
      this();
   }

   @Override
   public final Object read(JsonReader reader) throws IOException {
      Time time;
      // a null token is consumed and read as null
      if (reader.peek() == JsonToken.NULL) {
         reader.nextNull();
         time = null;
      } else {
         String text = reader.nextString();
         synchronized(this) {
            // Saving the zone and restoring it in finally keeps the format's zone unchanged after
            // each read, whether parsing succeeds or throws.
            TimeZone timeZone = this.format.getTimeZone();

            try {
               Date parsed = this.format.parse(text);
               // With no date fields in the pattern, the parsed value's date part is the epoch
               // day, so the Time's millisecond value encodes only the time of day on that day.
               time = new Time(parsed.getTime());
            } catch (ParseException e) {
               // The error names the offending text and the JSON path just read, wrapping the
               // original ParseException.
               throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Time; at path " + reader.getPreviousPath(), e);
            } finally {
               this.format.setTimeZone(timeZone);
            }
         }
      }

      return time;
   }

   @Override
   public final void write(JsonWriter writer, Object value) throws IOException {
      Time time = (Time)value;
      // A null value goes to writer.nullValue() and is never formatted.
      if (time == null) {
         writer.nullValue();
      } else {
         String text;
         synchronized(this) {
            text = this.format.format(time);
         }

         writer.value(text);
      }

   }
}
