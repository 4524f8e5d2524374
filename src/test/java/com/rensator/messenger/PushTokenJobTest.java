/*
 * Tests that a new push token is registered with the server. Alice is logged in through the
 * account manager, with no screen open. A new-token intent carrying "fcm-token-1" is started on
 * InstanceListenerService. The test then polls until the server's record for Alice lists that
 * token among her device tokens.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.rensator.android.library.AccountManager;
import com.rensator.messenger.services.InstanceListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J86: Firebase issues the device a new push token; the app registers it with the server for the
 * logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {

    @Test
    public void newTokenIsRegistered() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            // The login must succeed before the token arrives, because the token is registered for
            // the user who is logged in.
            assertTrue(AccountManager.getInstance(application).login("alice@example.org", "alice-secret"));

            Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1");
            Robolectric.buildService(InstanceListenerService.class, newToken).create().startCommand(0, 1);
            assertTrue("the server holds the device's token",
                    BackgroundJobs.await(() -> alice.deviceTokens.contains("fcm-token-1")));
        }
    }
}
