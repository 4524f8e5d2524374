// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package api;

import java.util.Set;
import java.util.concurrent.Semaphore;

public final class SignInCoordinator {
    public final SignInSession session;
    public final Set scopes;
    public final Semaphore lock = new Semaphore(0);

    public SignInCoordinator(final SignInSession session, final Set scopes) {
        this.session = session;
        this.scopes = scopes;
    }
}
