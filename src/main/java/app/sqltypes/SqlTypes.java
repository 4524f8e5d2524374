/*
 * Checks at class load whether java.sql is present and, only if it is, publishes the exact-type
 * factories and Gson adapter factories for SQL date, time and timestamp types. When it is absent,
 * every factory field is null.
 */
package app.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypes {
   /**
    * Callers must check this flag, or the factory field for null, before registering any factory
    * from here.
    */
   public static final boolean SQL_SUPPORTED;
   public static ExactTypeFactory DATE_TYPE_FACTORY;
   public static ExactTypeFactory TIMESTAMP_TYPE_FACTORY;
   public static SqlDateFactory DATE_ADAPTER_FACTORY;
   public static SqlTimeFactory TIME_ADAPTER_FACTORY;
   public static SqlTimestampFactory TIMESTAMP_ADAPTER_FACTORY;

   static {
      // checks whether java.sql is available
      boolean supported;
      try {
         // Loading by name turns a missing java.sql into a caught ClassNotFoundException that
         // selects the null branch.
         Class.forName("java.sql.Date");
         supported = true;
      } catch (ClassNotFoundException e) {
         supported = false;
      }

      SQL_SUPPORTED = supported;
      if (supported) {
         // Two exact-type factories are built for Date and Timestamp; the adapter factories are
         // the shared FACTORY constants of each adapter class.
         DATE_TYPE_FACTORY = new ExactTypeFactory(Date.class, 0);
         TIMESTAMP_TYPE_FACTORY = new ExactTypeFactory(Timestamp.class, 1);
         DATE_ADAPTER_FACTORY = SqlDateTypeAdapter.FACTORY;
         TIME_ADAPTER_FACTORY = SqlTimeTypeAdapter.FACTORY;
         TIMESTAMP_ADAPTER_FACTORY = SqlTimestampTypeAdapter.FACTORY;
      } else {
         DATE_TYPE_FACTORY = null;
         TIMESTAMP_TYPE_FACTORY = null;
         DATE_ADAPTER_FACTORY = null;
         TIME_ADAPTER_FACTORY = null;
         TIMESTAMP_ADAPTER_FACTORY = null;
      }

   }
}
