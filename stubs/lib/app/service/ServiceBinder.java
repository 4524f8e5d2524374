// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.service;

import app.tasks.sources.TaskSource;

/**
 * Runs a request once the service is bound; a request that throws fails its task.
 */
public final class ServiceBinder {

    public final void bind(final Runnable request, final TaskSource source) {
        try {
            request.run();
        } catch (RuntimeException exception) {
            source.setException(exception);
        }
    }
}
