/*
 * Gson factory that builds a SqlTimestampTypeAdapter for java.sql.Timestamp.
 */
package app.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;

public final class SqlTimestampFactory implements TypeAdapterFactory {
   @Override
   public final <T> TypeAdapter<T> create(Gson json, TypeToken<T> type) {
      TypeAdapter adapter;
      if (type.getRawType() == Timestamp.class) {
         // Reuses whatever adapter this Gson instance has for java.util.Date, so Timestamp text
         // follows the same date configuration; other types return null so Gson keeps searching.
         adapter = json.getAdapter(Date.class);
         adapter = new SqlTimestampTypeAdapter(adapter);
      } else {
         adapter = null;
      }

      return adapter;
   }
}
