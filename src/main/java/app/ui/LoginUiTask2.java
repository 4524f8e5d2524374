package app.ui;

import com.rensator.messenger.LoginActivity;

import app.task.DispatchTask;

/**
 * Ends a successful password login: the app goes on to the main screen with its start-up work.
 */
public final class LoginUiTask2 implements Runnable {
    public final DispatchTask task;

    public LoginUiTask2(DispatchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final LoginActivity activity = (LoginActivity) task.target;
        activity.dismissDialog();
        activity.restartToMain(true);
        activity.finish();
    }
}
