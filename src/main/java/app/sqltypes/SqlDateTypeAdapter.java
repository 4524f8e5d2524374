/*
 * Converts java.sql.Date to and from JSON strings with one SimpleDateFormat per adapter. Each
 * parse and format holds the adapter's lock because that format keeps mutable parse state.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

public final class SqlDateTypeAdapter extends TypeAdapter {
   public static final SqlDateFactory FACTORY = new SqlDateFactory();
   /**
    * The pattern is an abbreviated month, the day, a comma and a four-digit year, in the default
    * locale and the time zone in effect when the adapter is built.
    */
   public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

   private SqlDateTypeAdapter() {
   }

   /**
    * The int argument is ignored; it only gives the factory a public way to reach the private
    * constructor.
    */
   public SqlDateTypeAdapter(int i) {
      this();
   }

   @Override
   public final Object read(JsonReader reader) throws IOException {
      Date date;
      // a null token is consumed and read as null
      if (reader.peek() == JsonToken.NULL) {
         reader.nextNull();
         date = null;
      } else {
         String text = reader.nextString();
         synchronized(this) {
            // The zone is saved before parsing and put back in finally, so any zone that parsing
            // sets on the format doesn't leak into later reads or writes, even when parsing fails.
            TimeZone timeZone = this.format.getTimeZone();

            try {
               java.util.Date parsed = this.format.parse(text);
               // Only the millisecond value of the parsed java.util.Date is kept in the SQL Date.
               date = new Date(parsed.getTime());
            } catch (ParseException e) {
               // A failure surfaces as JsonSyntaxException naming the text and the JSON path of
               // the value just read.
               throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Date; at path " + reader.getPreviousPath(), e);
            } finally {
               this.format.setTimeZone(timeZone);
            }
         }
      }

      return date;
   }

   @Override
   public final void write(JsonWriter writer, Object value) throws IOException {
      Date date = (Date)value;
      // A null value goes to writer.nullValue() and is never formatted.
      if (date == null) {
         writer.nullValue();
      } else {
         String text;
         synchronized(this) {
            text = this.format.format(date);
         }

         writer.value(text);
      }

   }
}
