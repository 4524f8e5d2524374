package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J81: during a video call the phone rings and the user takes the phone call; the phone's call
 * state broadcasts end the video call, and the server is told the user left.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallJobTest {

    @Test
    public void phoneCallEndsVideoCall() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Standup", bob);
            CallScreens.phoneWithCamera();
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            CallActivity call = CallScreens.startCall(CallScreens.openChat(main, "Standup"));
            // Each poll reads the store under its lock, because the server changes conferences on
            // its own threads.
            assertTrue("the call runs", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return !server.store.conferences.isEmpty()
                            && server.store.conferences.values().iterator().next().joined.contains(alice.jid);
                }
            }));

            // The phone rings, then the user answers it.
            for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
                // Ringing goes out before off-hook, the same order a real answered call produces.
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
            }

            // Both checks must hold in one locked read. The conference map must be empty, and the
            // newest thread message must carry a conference payload whose status is "ended".
            assertTrue("the video call ends", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    Store.Message last = thread.messages.get(thread.messages.size() - 1);
                    return server.store.conferences.isEmpty() && last.payload != null
                            && "ended".equals(((Map<?, ?>) last.payload.get("conference")).get("status"));
                }
            }));
            // The call screen closing is awaited separately, because the activity finishes after
            // the server-side change.
            assertTrue("the call screen closes", LoggedInApp.await(call::isFinishing));
        }
    }
}
