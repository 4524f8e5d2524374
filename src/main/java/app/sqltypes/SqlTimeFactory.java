package app.sqltypes;

import java.sql.Time;

import r2.A_2;
import r2.n_2;
import r2.z_2;

public final class SqlTimeFactory implements A_2 {
   @Override
   public final z_2 a(n_2 json, y2.a_2 type) {
      z_2 adapter;
      if (type.a == Time.class) {
         adapter = new SqlTimeTypeAdapter(0);
      } else {
         adapter = null;
      }

      return adapter;
   }
}
