package com.rensator.messenger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.services.SyncAdapterService;
import com.rensator.messenger.services.SyncAuthenticatorService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J91: Android's account sync binds the app's sync adapter and runs it while the app is in the
 * background, which brings the chats that changed on the server; the account's authenticator lets
 * the system remove the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterJobTest {

    @Test
    public void systemSyncBringsChangesAndMayRemoveAccount() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", alice);
            AccountManager accounts = AccountManager.getInstance(application);
            assertTrue(accounts.login("alice@example.org", "alice-secret"));
            assertTrue(accounts.startSync(false));
            Account account = accounts.getLastUsedAccount();
            assertTrue(BackgroundJobs.await(() -> accounts.findChat(account, team.jid) != null));
            assertTrue("the first sync ends", BackgroundJobs.await(() -> !accounts.connected));

            Store.Chat review = server.addThread(bob, "Design review", alice);
            // The user has left the app: its process runs in the background.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    application.getPackageName(), Process.myPid(), null);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(List.of(process));

            // What the system's sync manager does: bind the adapter's service and start a sync.
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            android.accounts.Account systemAccount = new android.accounts.Account(alice.email, "com.rensator.messenger");
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncAdapterService.class)
                    .create().get().onBind(new Intent("android.content.SyncAdapter")));
            adapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                }
            }, "com.rensator.messenger.provider", systemAccount, new Bundle());
            assertTrue("the sync brings the new thread", BackgroundJobs.await(() -> accounts.findChat(account, review.jid) != null));

            // The system asks the authenticator the service binds before it removes the account.
            SyncAuthenticatorService authenticatorService = Robolectric.buildService(SyncAuthenticatorService.class).create().get();
            Bundle answer = authenticatorService.authenticator.getAccountRemovalAllowed(null, systemAccount);
            assertTrue("removal is allowed", answer.getBoolean(android.accounts.AccountManager.KEY_BOOLEAN_RESULT));
        }
    }
}
