/*
 * Runs synchronization as queued background work. startSync enqueues a job, and onHandleWork
 * starts the chat manager's sync only when it is not connected and the app is not in the
 * foreground, passing whether sync is enabled.
 */
package com.rensator.messenger.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;

import com.rensator.android.library.ChatManager2;

/** Service that performs synchronization work */
public class SynchronizeService extends JobIntentService {

    public static final String TAG = SynchronizeService.class.getSimpleName();

    /** Enqueue a synchronization job */
    public static synchronized void startSync(Context context) {
        Intent intent = new Intent();
        // Every enqueue for this service uses job id 1, and the intent carries no extras.
        JobIntentService.enqueueWork(context, SynchronizeService.class, 1, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        ChatManager2 chatManager2 = ChatManager2.getInstance(this);
        if(!chatManager2.connected && !AppState.isInForeground()) {
            chatManager2.startSync(AppEnvironment.isSyncEnabled());
        }
    }
}
