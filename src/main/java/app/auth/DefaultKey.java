/*
 * Defines a key type with one shared INSTANCE, whose equality and hashing make all DefaultKey
 * objects interchangeable.
 */
package app.auth;

import java.util.Arrays;
import java.util.Objects;

public final class DefaultKey {
   public static final DefaultKey INSTANCE = new DefaultKey();

   /**
    * The same object is equal; another DefaultKey is equal only when the Objects.equals checks pass.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof DefaultKey) {
            if (Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes a fixed array of constants, so every instance yields the same value, matching
      // equals, where each check compares null with null.
      return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
   }
}
