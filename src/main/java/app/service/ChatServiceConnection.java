package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rensator.messenger.RootActivity;

import app.activity.ActivityTask;
import app.binder.ChatBinder;
import app.runner.TaskRunner;
import app.ui.BaseActivity;

/**
 * Connection of a screen to ChatService: while bound, the screen holds the service in
 * chatService. kind 1 is the connection every BaseActivity makes in onCreate; it sends the root
 * screen on to the login screen when no account is saved.
 */
public final class ChatServiceConnection implements ServiceConnection {

    public final int kind;
    public final BaseActivity activity;

    public ChatServiceConnection(int kind, BaseActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof ChatBinder)) return;
        activity.chatService = ((ChatBinder) binder).service;
        activity.serviceBound = true;
        // The root screen waits for the account a sync reports; with no saved account no sync runs,
        // so it closes and the login screen opens.
        if (activity instanceof RootActivity && !activity.preferences.hasCredentials()) {
            // The login screen gets the link the app was opened with (saml/login/<domain>).
            activity.startActivity(new android.content.Intent(activity, com.rensator.messenger.LoginActivity.class)
                    .putExtra(activity.getString(app.ui.StringResources.key_redirect_url_suffix), activity.redirectUrlSuffix));
            new TaskRunner(7, new ActivityTask(activity, activity.chatService, null, false)).run();
        }
        // With a saved account the sync reports it, also when the service ran before this screen.
        if (activity instanceof RootActivity && activity.preferences.hasCredentials()) {
            new Thread(new TaskRunner(6, activity.chatService)).start();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.chatService = null;
        activity.serviceBound = false;
    }
}
