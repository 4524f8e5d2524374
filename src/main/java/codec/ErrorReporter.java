package codec;

/**
 * Keeps the first failure of a transcode, so the job can tell afterwards why it stopped.
 */
public final class ErrorReporter {

    public Throwable error;

    public synchronized void report(Throwable throwable) {
        if (error == null) {
            error = throwable;
        }
    }
}
