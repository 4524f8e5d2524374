/*
 * Callable that runs TypefaceLoader.fetchTypeface with its stored family name, context, request
 * and weight, so the fetch can be submitted to an executor.
 */
package font;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public final class FontFetchTask implements Callable {
   public final int kind;
   public final Context context;
   public final FontRequest request;
   public final String familyName;
   public final int weight;

   public FontFetchTask(String familyName, Context context, FontRequest request, int weight, int kind) {
      this.kind = kind;
      this.familyName = familyName;
      this.context = context;
      this.request = request;
      this.weight = weight;
   }

   @Override // java.util.concurrent.Callable
   public final Object call() {
      // Kind 0 lets any throwable from the fetch reach the caller; any other kind turns it into a
      // TypefaceResult with code -3.
      switch (kind) {
         case 0:
            return TypefaceLoader.fetchTypeface(familyName, context, request, weight);
         default:
            try {
               return TypefaceLoader.fetchTypeface(familyName, context, request, weight);
            } catch (Throwable th) {
               return new TypefaceResult(-3);
            }
      }
   }
}
