// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.callbacks;

import android.app.Activity;

import app.review.ReviewService;
import app.tasks.impl.DeferredTask;

/**
 * Two roles under one name: built with a ReviewService it is the review manager; built with an
 * activity it listens for the review request's outcome. A failed request is only logged, so the
 * user sees nothing.
 */
public final class ReviewCallback {
    public final Object service;
    public final int kind;
    public final Activity activity;
    public final ReviewCallback manager;
    public final boolean launched;

    public ReviewCallback(final ReviewService service) {
        this.service = service;
        this.kind = 0;
        this.activity = null;
        this.manager = null;
        this.launched = false;
    }

    public ReviewCallback(final int kind, final Activity activity, final ReviewCallback manager, final boolean launched) {
        this.service = manager.service;
        this.kind = kind;
        this.activity = activity;
        this.manager = manager;
        this.launched = launched;
    }

    public final void onComplete(final DeferredTask task) {
        if (task.isSuccessful()) {
            ReviewService.LOGGER.info("launchReviewFlow (%s)", new Object[]{((ReviewService) service).packageName});
        } else {
            ReviewService.LOGGER.error(String.valueOf(task.exception));
        }
    }
}
