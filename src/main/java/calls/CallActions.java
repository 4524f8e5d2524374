package calls;

/**
 * The call actions of the notification buttons are numbered from 1; the screens and the service
 * that receive them number them from 0.
 */
public final class CallActions {

    private CallActions() {
    }

    public static int typeName(int action) {
        return action - 1;
    }
}
