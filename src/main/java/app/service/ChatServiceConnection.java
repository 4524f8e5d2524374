package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.binder.ChatBinder;
import app.ui.BaseActivity;

/**
 * Connection of a screen to ChatService: while bound, the screen holds the service in
 * chatService. kind 1 is the connection every BaseActivity makes in onCreate.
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
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.chatService = null;
        activity.serviceBound = false;
    }
}
