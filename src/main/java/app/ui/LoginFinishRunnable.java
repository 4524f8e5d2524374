package app.ui;

import com.rensator.messenger.LoginActivity;

import app.clicks.TaskRunnable;

/**
 * Ends a successful identity provider login: the method is remembered for the next start and the
 * app goes on to the main screen with its start-up work.
 */
public final class LoginFinishRunnable implements Runnable {
    public final TaskRunnable task;

    public LoginFinishRunnable(TaskRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        final LoginActivity activity = (LoginActivity) task.owner;
        activity.preferences.putString(".login_method_last_used", "saml_login_method");
        activity.dismissDialog();
        activity.restartToMain(true);
        activity.finish();
    }
}
