package app.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

/**
 * The date type of one java.sql class: kind 0 turns parsed dates into java.sql.Date, kind 1 into
 * Timestamp.
 */
public final class ExactTypeFactory extends DefaultDateTypeAdapter.DateType {
   public final int kind;

   public ExactTypeFactory(Class dateClass, int kind) {
      super(dateClass);
      this.kind = kind;
   }

   @Override
   protected final Date deserialize(Date date) {
      return kind == 0 ? new java.sql.Date(date.getTime()) : new Timestamp(date.getTime());
   }
}
