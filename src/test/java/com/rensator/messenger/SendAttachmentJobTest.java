package com.rensator.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.ui.ResourceIds;
import app.ui.SpecialInputType;

import com.rensator.messenger.components.ChatView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J30: in a chat, the user picks a file through the special input panel's file button and sends
 * it; the app uploads message and file to the server (multipart, over HTTPS), and the other member
 * can download the file.
 */
@RunWith(RobolectricTestRunner.class)
public class SendAttachmentJobTest {

    @Test
    public void picksFileAndSendsItToTheChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            server.store.addMessage(conversation, bob.jid, null, "Send me the report");
            ChatActivity chatScreen = MediaScreens.openChat(server, bob.name());
            ChatView chatView = chatScreen.chatView;

            View fileButton = MediaScreens.specialInputButton(chatView, SpecialInputType.ATTACH_FILE);
            assertNotNull("the panel's second page has the file button", fileButton);
            fileButton.performClick();

            // The user allows reading the storage and picks the file in the system's chooser.
            File picked = new File(chatScreen.getExternalFilesDir(null), "report.txt");
            byte[] contents = "Quarterly figures".getBytes("UTF-8");
            Files.write(picked.toPath(), contents);
            assertEquals(Intent.ACTION_GET_CONTENT, MediaScreens.allowAndPick(chatScreen, picked).getAction());

            chatScreen.findViewById(ResourceIds.send_button).performClick();
            assertTrue("the server holds Alice's message with the file", BackgroundJobs.await(() -> {
                synchronized (server.store) {
                    Store.Message last = conversation.messages.get(conversation.messages.size() - 1);
                    return alice.jid.equals(last.authorJid) && last.attachments.size() == 1;
                }
            }));
            Store.Attachment sent = conversation.messages.get(conversation.messages.size() - 1).attachments.get(0);
            assertEquals("report.txt", sent.name);
            assertArrayEquals(contents, sent.bytes);

            // Bob, as a member of the chat, downloads it.
            server.store.issueToken(bob);
            HttpsURLConnection download = (HttpsURLConnection) new URL(MediaScreens.secureBase + "file/" + sent.id).openConnection();
            download.setRequestProperty("Authorization", "OAuth oauth_token=\"" + bob.token + "\"");
            assertEquals(200, download.getResponseCode());
            assertArrayEquals(contents, download.getInputStream().readAllBytes());
        }
    }

}
