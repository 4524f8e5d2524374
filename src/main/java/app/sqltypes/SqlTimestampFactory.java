package app.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import r2.A_2;
import r2.n_2;
import r2.z_2;

public final class SqlTimestampFactory implements A_2 {
   @Override
   public final z_2 a(n_2 json, y2.a_2 type) {
      z_2 adapter;
      // Only exactly Timestamp; its delegate is looked up with the java.util.Date type.
      if (type.a == Timestamp.class) {
         adapter = json.c(new y2.a_2(Date.class));
         adapter = new SqlTimestampTypeAdapter(adapter);
      } else {
         adapter = null;
      }

      return adapter;
   }
}
