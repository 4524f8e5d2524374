// Stands in for Play Core's logger (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.logging;

import android.util.Log;

import java.util.Locale;

public final class AppLogger {
    public final String tag;

    public AppLogger(final String tag) {
        this.tag = tag;
    }

    public final void info(final String format, final Object... args) {
        Log.i(tag, format(format, args));
    }

    public final void warn(final String format, final Object... args) {
        Log.w(tag, format(format, args));
    }

    public final void error(final String format, final Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(final String format, final Object... args) {
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
