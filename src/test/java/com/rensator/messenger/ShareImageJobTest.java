package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.rensator.messenger.components.ChatView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J82: a gallery app shares a photo into the messenger; once the user allows reading the storage
 * and picks a chat, the chat opens with the photo waiting to be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageJobTest {

    @Test
    public void sharedImageWaitsInPickedChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            // The user let the app notify and read the storage when it first asked.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");

            // What Android starts when the user picks the messenger in another app's share sheet.
            File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "harbour.png");
            Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareActivity.class));
            ChatView chatView = ShareJobTest.shareIntoChatWith(share, bob);
            assertEquals("the photo waits in the chat's input", 1, chatView.pendingInputs.size());
            assertEquals(photo.getPath(), chatView.pendingInputs.get(0).getAttachment().getPath());
        }
    }
}
