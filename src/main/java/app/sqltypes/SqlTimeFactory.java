package app.sqltypes;

import java.sql.Time;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;

public final class SqlTimeFactory implements TypeAdapterFactory {
   @Override
   public final <T> TypeAdapter<T> create(Gson json, TypeToken<T> type) {
      TypeAdapter adapter;
      if (type.getRawType() == Time.class) {
         adapter = new SqlTimeTypeAdapter(0);
      } else {
         adapter = null;
      }

      return adapter;
   }
}
