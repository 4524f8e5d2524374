package app.activity;

/**
 * What TaskRunner needs to close a screen (kind 7) or to report on it (kind 18): the activity, the
 * chat service, the action sheet shown over it and one flag (start the login screen, or the
 * outcome to report).
 */
public final class ActivityTask {
    public final Object activity;
    public final Object service;
    public final Object popup;
    public final boolean flag;

    public ActivityTask(final Object activity, final Object service, final Object popup, final boolean flag) {
        this.activity = activity;
        this.service = service;
        this.popup = popup;
        this.flag = flag;
    }
}
