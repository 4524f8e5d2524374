// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.review;

import android.content.Context;

import app.service.ReviewLogger;
import app.service.ServiceBinder;

/**
 * The review service client. Without a Play Store to bind to, binder stays null and every
 * request fails with error code -1.
 */
public final class ReviewService {
    public static final ReviewLogger LOGGER = new ReviewLogger("PlayCore");

    public final String packageName;
    public final ServiceBinder binder;

    public ReviewService(final Context context) {
        this.packageName = context.getPackageName();
        this.binder = null;
    }
}
