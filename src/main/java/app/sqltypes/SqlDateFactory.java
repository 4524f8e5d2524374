/*
 * Gson factory that supplies a fresh SqlDateTypeAdapter for java.sql.Date.
 */
package app.sqltypes;

import java.sql.Date;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;

public final class SqlDateFactory implements TypeAdapterFactory {
   @Override
   public final <T> TypeAdapter<T> create(Gson json, TypeToken<T> type) {
      TypeAdapter adapter;
      // The raw type must be exactly java.sql.Date; subclasses and other types get null, which
      // tells Gson to try its next factory.
      if (type.getRawType() == Date.class) {
         adapter = new SqlDateTypeAdapter(0);
      } else {
         adapter = null;
      }

      return adapter;
   }
}
