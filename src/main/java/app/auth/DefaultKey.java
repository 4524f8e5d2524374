package app.auth;

import d1.b_2;
import f1.t_2;

import java.util.Arrays;

public final class DefaultKey implements b_2 {
   public static final DefaultKey INSTANCE = new DefaultKey();

   /**
    * The same object is equal; another DefaultKey is equal only when the t_2.h checks pass.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof DefaultKey) {
            if (t_2.h(null, null) && t_2.h(null, null) && t_2.h(null, null) && t_2.h(null, null) && t_2.h(null, null)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Built from constant values, so every instance gets the same hash.
      return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
   }
}
