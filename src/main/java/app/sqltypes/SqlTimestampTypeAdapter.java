package app.sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import r2.z_2;

/**
 * Reads and writes Timestamp through the Date adapter it is given. Reads keep milliseconds only.
 */
public final class SqlTimestampTypeAdapter extends z_2 {
   public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();
   public final z_2 dateAdapter;

   public SqlTimestampTypeAdapter(z_2 dateAdapter) {
      super();
      this.dateAdapter = dateAdapter;
   }

   @Override
   public final Object a(z2.a_2 reader) {
      Object value = this.dateAdapter.a(reader);
      Object timestamp;
      // A null from the delegate stays null.
      if (value != null) {
         timestamp = new Timestamp(((Date)value).getTime());
      } else {
         timestamp = null;
      }

      return timestamp;
   }

   @Override
   public final void b(z2.b_2 writer, Object value) throws IOException {
      Timestamp timestamp = (Timestamp)value;
      this.dateAdapter.b(writer, timestamp);
   }
}
