// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.review.tasks;

public final class ReviewException extends Exception {

    public ReviewException(final String message) {
        super(message);
    }
}
