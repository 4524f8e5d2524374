package app.sqltypes;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import r2.q_2;
import r2.z_2;

/**
 * Maps java.sql.Time to text on a 12-hour clock with an AM/PM marker, for example "03:15:00 PM".
 */
public final class SqlTimeTypeAdapter extends z_2 {
   public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
   public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

   private SqlTimeTypeAdapter() {
   }

   public SqlTimeTypeAdapter(int i) {
      this();
   }

   @Override
   public final Object a(z2.a_2 reader) {
      Time time;
      // token 9 is consumed and read as null
      if (reader.f0() == 9) {
         reader.b0();
         time = null;
      } else {
         String text = reader.d0();
         // SimpleDateFormat keeps mutable state, so parsing and formatting share this lock.
         synchronized(this) {
            TimeZone timeZone = this.format.getTimeZone();

            try {
               Date parsed = this.format.parse(text);
               time = new Time(parsed.getTime());
            } catch (ParseException e) {
               // The message includes the text and the reader's path.
               throw new q_2("Failed parsing '" + text + "' as SQL Time; at path " + reader.R(true), e);
            } finally {
               // Restores the zone saved before parsing, even when parsing throws.
               this.format.setTimeZone(timeZone);
            }
         }
      }

      return time;
   }

   @Override
   public final void b(z2.b_2 writer, Object value) {
      Time time = (Time)value;
      // A null value goes to writer.S() and is never formatted.
      if (time == null) {
         writer.S();
      } else {
         String text;
         synchronized(this) {
            text = this.format.format(time);
         }

         writer.c0(text);
      }

   }
}
