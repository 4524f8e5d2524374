package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import app.store.DatabaseCache;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** The app's process started and Alice logged in, before any screen opens, for the routing jobs' tests. */
final class RoutingScreens {

    private RoutingScreens() {
    }

    /** Logs Alice, a user of server, in as the login screen does; no screen is open yet. */
    static void login(StandInServer server) throws Exception {
        AppHost.pointAt(server);
        Application application = AppHost.startProcess();
        assertTrue(AccountManager.getInstance(application).login("alice@example.org", "alice-secret"));
    }

    /** The app's copy of the server's chat, waiting for the sync to bring it; null if it does not come. */
    static Chat chat(Store.Chat thread) throws InterruptedException {
        AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        Chat[] found = new Chat[1];
        LoggedInApp.await(() -> accounts.getCurrentAccount() != null
                && (found[0] = DatabaseCache.getInstance().getChatByJid(accounts.getCurrentAccount().getId(), thread.jid)) != null);
        return found[0];
    }

    /** The next screen the activity starts, past the notification permission request the main screen makes. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent next;
        do next = AppHost.nextStarted(activity, 30000); while (next != null && next.getComponent() == null);
        return next;
    }
}
