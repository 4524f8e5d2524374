package common.messenger.app.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;

import com.rensator.android.library.ChatManager2;

/**
 * The sync adapter the system runs for the app's account: a sync starts only when there is no
 * live connection and the app is in the background.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        ChatManager2 chatManager2 = ChatManager2.getInstance(getContext());
        if(!chatManager2.connected && !AppState.isInForeground()) {
            chatManager2.startSync(AppEnvironment.isSyncEnabled());
        }
    }
}
