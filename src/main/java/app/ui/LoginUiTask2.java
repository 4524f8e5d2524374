package app.ui;

import com.rensator.messenger.LoginActivity;

import app.task.DispatchTask;

/**
 * Ends a successful password login: the saved login is synced, as the other logins do, so the main
 * screen gets its account, and the app goes on to the main screen with its start-up work.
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
        new Thread(() -> activity.controller.startSync(true)).start();
        activity.restartToMain(true);
        activity.finish();
    }
}
