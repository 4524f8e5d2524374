/*
 * Fetches typefaces through FontsContractCompat and caches successes in a 16-entry LRU keyed by
 * the caller's string. Fetch failures are mapped to nonzero codes wrapped in TypefaceResult.
 * FontFetchTask runs the fetch. The lock guards pendingRequests, which holds the callbacks waiting
 * on each key; FontResultCallback drains them.
 */
package font;

import app.collection.SmallArrayMap;

import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
   public static final LruCache<String, Typeface> cache = new LruCache<>(16);
   public static final ThreadPoolExecutor executor;
   public static final Object lock;
   public static final SmallArrayMap pendingRequests;

   static {
      FontThreadFactory threadFactory = new FontThreadFactory();
      threadFactory.namePrefix = "fonts-androidx";
      threadFactory.priority = 10;
      // Zero core threads, a maximum of one and an unbounded queue mean at most one worker exists.
      // Queued fetches therefore run one at a time, and the worker exits after 10 seconds idle.
      ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
      threadPoolExecutor.allowCoreThreadTimeOut(true);
      executor = threadPoolExecutor;
      lock = new Object();
      pendingRequests = new SmallArrayMap();
   }

   public static TypefaceResult fetchTypeface(String key, Context context, FontRequest fontRequest, int weight) {
      LruCache<String, Typeface> typefaceCache = cache;
      Typeface typeface = typefaceCache.get(key);
      if (typeface != null) {
         return new TypefaceResult(typeface);
      }
      FontFamilyResult fontFetchResult;
      try {
         fontFetchResult = FontsContractCompat.fetchFonts(context, null, fontRequest);
      } catch (PackageManager.NameNotFoundException e) {
         // A provider package that cannot be found yields code -1.
         return new TypefaceResult(-1);
      }
      FontInfo[] entries = fontFetchResult.getFonts();
      int statusCode = fontFetchResult.getStatusCode();
      // 0 means every entry was fetched successfully
      int resultCode = 1;
      // Status 0 with no entries leaves code 1. Otherwise the first failing entry decides: a
      // positive code is kept and a negative one becomes -3. For example, entry codes 0, 2 give 2,
      // and 0, -5 give -3.
      if (statusCode == 0) {
         if (entries != null && entries.length != 0) {
            resultCode = 0;
            for (FontInfo fontEntry : entries) {
               int entryCode = fontEntry.getResultCode();
               if (entryCode != 0) {
                  resultCode = entryCode < 0 ? -3 : entryCode;
                  break;
               }
            }
         }
      } else if (statusCode == 1) {
         resultCode = -2;
      } else {
         resultCode = -3;
      }
      if (resultCode != 0) {
         return new TypefaceResult(resultCode);
      }
      // Only a created typeface is cached, so a failed fetch is tried again on the next call with
      // the same key.
      Typeface createTypeface = TypefaceCompat.createFromFontInfo(context, null, entries, weight);
      if (createTypeface != null) {
         typefaceCache.put(key, createTypeface);
         return new TypefaceResult(createTypeface);
      }
      return new TypefaceResult(-3);
   }

}
