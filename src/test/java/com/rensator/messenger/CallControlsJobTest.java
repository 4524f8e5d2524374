/*
 * Puts Alice in a running call in the Standup thread, then works the call screen's controls in
 * order: two camera switches, video off, microphone off and on, and hanging up. Server state is
 * read under the store's lock. The end is proven by an emptied conference map and a last thread
 * message whose conference status is ended, then by the screen finishing.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.ui.DrawableIds;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J80: in a running call the user switches the camera, turns the own video and microphone off with
 * the call screen's buttons, and then ends the call; the server is told the user left, and the call screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallControlsJobTest {

    @Test
    public void mutesAndEndsCall() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Standup", bob);
            CallScreens.phoneWithCamera();
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            CallActivity call = CallScreens.startCall(CallScreens.openChat(main, "Standup"));
            // Only the first conference in the map is checked; the call counts as running once
            // Alice's jid is among its joined users.
            assertTrue("the call runs", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return !server.store.conferences.isEmpty()
                            && server.store.conferences.values().iterator().next().joined.contains(alice.jid);
                }
            }));

            // The back camera's picture is not mirrored; the front camera's is.
            call.findViewById(app.ui.ResourceIds.call_switch_camera_button).performClick();
            // Each tap toggles the camera: the first moves off the front camera, so stopped reads
            // false, and the second returns to it, so stopped reads true.
            assertFalse("the back camera is not mirrored", call.callManager.stopped);
            call.findViewById(app.ui.ResourceIds.call_switch_camera_button).performClick();
            assertTrue("the front camera is mirrored", call.callManager.stopped);

            call.muteVideoButton.performClick();
            assertTrue("the own video is off", LoggedInApp.await(() -> call.callManager.localStream.isVideoMuted()));
            // The button's icon is checked too, through the resource id its drawable was created
            // from.
            assertTrue(LoggedInApp.await(() -> shows(call.muteVideoButton, DrawableIds.icon_video_mute_white)));
            call.muteAudioButton.performClick();
            assertTrue("the microphone is off", LoggedInApp.await(() -> call.callManager.localStream.isAudioMuted()));
            assertTrue(LoggedInApp.await(() -> shows(call.muteAudioButton, DrawableIds.icon_microphone_mute_white)));
            // A second tap on the microphone button undoes the first.
            call.muteAudioButton.performClick();
            assertTrue("the microphone is on again", LoggedInApp.await(() -> !call.callManager.localStream.isAudioMuted()));

            call.findViewById(app.ui.ResourceIds.end_call_button).performClick();
            assertTrue("the server is told Alice left", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    Store.Message last = thread.messages.get(thread.messages.size() - 1);
                    // payload is an untyped map, so its conference entry is cast to a Map to read
                    // status; a last message without payload fails the condition rather than
                    // throwing.
                    return server.store.conferences.isEmpty() && last.payload != null
                            && "ended".equals(((Map<?, ?>) last.payload.get("conference")).get("status"));
                }
            }));
            assertTrue("the call screen closes", LoggedInApp.await(call::isFinishing));
            assertFalse(call.callManager.isInCall());
        }
    }

    /**
     * Compares through Robolectric's shadow, which records the resource id a drawable was created
     * from; only a drawable made from that id matches.
     */
    private static boolean shows(ImageView button, int drawable) {
        return shadowOf(button.getDrawable()).getCreatedFromResId() == drawable;
    }
}
