// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.review.tasks;

import app.review.ReviewService;
import app.tasks.sources.TaskSource;

/**
 * The request for a review flow. No review service answers here, so the request fails with the
 * service's internal error.
 */
public final class RequestReviewTask implements Runnable {
    public final ReviewService service;
    public final TaskSource source;
    public final TaskSource resultSource;
    public final int version;

    public RequestReviewTask(final ReviewService service, final TaskSource source, final TaskSource resultSource, final int version) {
        this.service = service;
        this.source = source;
        this.resultSource = resultSource;
        this.version = version;
    }

    @Override
    public final void run() {
        resultSource.setException(new ReviewException("Review Error(-100): no review service for " + service.packageName));
    }
}
