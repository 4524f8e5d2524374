/*
 * Drives voice recording from a chat: the voice button starts the recorder screen, the microphone
 * permission is granted through Robolectric's activity shadow, two taps on the record button start
 * and stop recording, and the use button finishes the screen with a result. That result is handed
 * back to the chat screen by hand, and the test checks that the recorded file's path is the first
 * pending input.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.ui.ResourceIds;
import app.ui.SpecialInputType;

import com.rensator.messenger.components.ChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J51: in a chat the user records a voice message (the microphone allowed), stops it, and uses it;
 * the recording waits in the chat's input as an attachment to send.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordJobTest {

    @Test
    public void recordsVoiceMessageIntoChatInput() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            // Gives Alice and Bob a conversation, holding one message from Bob, for the chat
            // screen opened by Bob's name.
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Call me");
            ChatActivity chatScreen = MediaScreens.openChat(server, bob.name());
            ChatView chatView = chatScreen.chatView;

            MediaScreens.specialInputButton(chatView, SpecialInputType.ATTACH_VOICE).performClick();
            Intent record = AppHost.nextStarted(chatScreen, 5000);
            assertEquals(VoiceRecordActivity.class.getName(), record.getComponent().getClassName());
            VoiceRecordActivity recorder = (VoiceRecordActivity) AppHost.open(record, 1).get();
            // A permission request shows up as a started activity, so a non-null intent here means
            // the recorder asked before recording.
            assertNotNull("the screen asks for the microphone", AppHost.nextStarted(recorder, 5000));
            ShadowActivity.PermissionsRequest request = shadowOf(recorder).getLastRequestedPermission();
            shadowOf(recorder).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so each
            // requested permission is reported granted; one permission gives {0}.
            recorder.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);

            recorder.recordButton.performClick();
            assertTrue("recording", recorder.isRecording);
            // The second tap stops the recording, which brings up the use and again buttons.
            recorder.recordButton.performClick();
            assertEquals("the use and again buttons show", View.VISIBLE, recorder.buttonsLayout.getVisibility());
            recorder.findViewById(ResourceIds.voice_record_use_button).performClick();
            assertTrue(recorder.isFinishing());

            ShadowActivity done = shadowOf(recorder);
            // Robolectric does not pass a finished activity's result back by itself, so the
            // recorder's code and data are delivered to the chat screen against the same intent
            // that started it.
            shadowOf(chatScreen).receiveResult(record, done.getResultCode(), done.getResultIntent());
            assertEquals("the recording waits in the input", recorder.outputPath,
                    chatView.pendingInputs.get(0).getAttachment().getPath());
        }
    }
}
