// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.service;

import android.util.Log;

import java.util.Locale;

public final class ReviewLogger {
    public final String tag;

    public ReviewLogger(final String tag) {
        this.tag = tag;
    }

    public final void info(final String format, final Object[] args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }

    public final void error(final String message) {
        Log.e(tag, message);
    }
}
