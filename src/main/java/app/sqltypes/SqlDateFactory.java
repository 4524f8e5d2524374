package app.sqltypes;

import java.sql.Date;

import r2.A_2;
import r2.n_2;
import r2.z_2;

public final class SqlDateFactory implements A_2 {
   @Override
   public final z_2 a(n_2 json, y2.a_2 type) {
      z_2 adapter;
      // Only exactly java.sql.Date gets an adapter; subclasses and other types get null.
      if (type.a == Date.class) {
         adapter = new SqlDateTypeAdapter(0);
      } else {
         adapter = null;
      }

      return adapter;
   }
}
