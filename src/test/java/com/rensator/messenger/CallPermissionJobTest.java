/*
 * Sets up a camera phone, then revokes camera and microphone so the call screen must ask for them.
 * The test grants both in the shadow application and hands the grant to the activity itself. It
 * then requires the server to see Alice join, the screen to stay open, and exactly one conference.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.Store;

/**
 * J78 on a phone where the app may not yet use the camera and microphone: the call screen asks for
 * both, the user allows them, and the call starts once (one result per permission, one start).
 */
@RunWith(RobolectricTestRunner.class)
public class CallPermissionJobTest {

    @Test
    public void callStartsOnceAfterBothPermissionsAreAllowed() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addThread(alice, "Standup", bob);
            CallScreens.phoneWithCamera();
            // This runs after phoneWithCamera, which grants both permissions; the denial must come
            // later to take effect.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            CallActivity call = CallScreens.startCall(CallScreens.openChat(main, "Standup"));

            ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
            assertNotNull("the call screen asks for the camera and microphone", asked);
            assertEquals(2, asked.requestedPermissions.length);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // Robolectric does not answer a permission request, so the result is delivered by
            // hand, one granted entry per requested permission.
            call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

            assertTrue("the server counts Alice in the call", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return server.store.conferences.values().stream().anyMatch(conference -> conference.joined.contains(alice.jid));
                }
            }));
            // await returns false only if the screen never finishes within its wait, so this check
            // passes only after await has waited out that span.
            assertFalse("the call goes on", LoggedInApp.await(call::isFinishing));
            synchronized (server.store) {
                // A count of one is what shows the call started once after both grants.
                assertEquals("one room for the one call", 1, server.store.conferences.size());
                assertTrue(server.store.conferences.values().iterator().next().joined.contains(alice.jid));
            }
        }
    }
}
