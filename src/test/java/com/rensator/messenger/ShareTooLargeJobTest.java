package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import app.emoji.PreferenceStore;

import com.rensator.messenger.components.ChatView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J82: a file over the account's size limit is shared into a chat; the chat opens without it, and
 * its draft no longer keeps it for the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTooLargeJobTest {

    @Test
    public void tooLargeFileLeavesTheDraft() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            // The user let the app notify and read the storage when it first asked.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");

            // What Android starts when the user picks the messenger in another app's share sheet.
            File archive = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "backup.zip");
            try (RandomAccessFile file = new RandomAccessFile(archive, "rw")) {
                file.setLength(101L * 1024 * 1024);
            }
            Intent share = new Intent(Intent.ACTION_SEND).setType("application/zip")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(archive))
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareActivity.class));
            ChatView chatView = ShareJobTest.shareIntoChatWith(share, bob);
            assertTrue("the file is not added", chatView.pendingInputs.isEmpty());
            PreferenceStore preferences = PreferenceStore.getInstance(chatView.activity);
            assertTrue("nor kept in the draft", preferences.getStringSet(
                    ".draft_attachments_for_chat_" + PreferenceStore.getChatKey(chatView.chat), new HashSet<>()).isEmpty());
        }
    }
}
