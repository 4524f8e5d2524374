package app.sqltypes;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import r2.q_2;
import r2.z_2;

/**
 * Maps java.sql.Date to and from text in the "MMM d, yyyy" pattern.
 */
public final class SqlDateTypeAdapter extends z_2 {
   public static final SqlDateFactory FACTORY = new SqlDateFactory();
   public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

   private SqlDateTypeAdapter() {
   }

   public SqlDateTypeAdapter(int i) {
      this();
   }

   @Override
   public final Object a(z2.a_2 reader) {
      Date date;
      // token 9 is consumed and read as null
      if (reader.f0() == 9) {
         reader.b0();
         date = null;
      } else {
         String text = reader.d0();
         // SimpleDateFormat keeps mutable state, so parsing and formatting share this lock.
         synchronized(this) {
            TimeZone timeZone = this.format.getTimeZone();

            try {
               java.util.Date parsed = this.format.parse(text);
               date = new Date(parsed.getTime());
            } catch (ParseException e) {
               // The message includes the text and the reader's path.
               throw new q_2("Failed parsing '" + text + "' as SQL Date; at path " + reader.R(true), e);
            } finally {
               // Restores the zone saved before parsing, even when parsing throws.
               this.format.setTimeZone(timeZone);
            }
         }
      }

      return date;
   }

   @Override
   public final void b(z2.b_2 writer, Object value) {
      Date date = (Date)value;
      // A null value goes to writer.S() and is never formatted.
      if (date == null) {
         writer.S();
      } else {
         String text;
         synchronized(this) {
            text = this.format.format(date);
         }

         writer.c0(text);
      }

   }
}
