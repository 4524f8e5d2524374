package com.rensator.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.picker.PickerPopup;
import app.ui.ResourceIds;
import app.ui.SpecialInputType;

import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.ChatView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J30: in a chat, the user picks a file through the special input panel's file button and sends
 * it; the app uploads message and file to the server (multipart, over HTTPS), and the other member
 * can download the file. A photo taken with the camera and one picked from the gallery go the same
 * way, through the quality picker.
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

            // A photo from the camera: the panel's photo button, once the camera is allowed, starts
            // the capture; the camera writes the photo where the app asked it to.
            MediaScreens.specialInputButton(chatView, SpecialInputType.ATTACH_PHOTO).performClick();
            Intent capture = MediaScreens.allow(chatScreen);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The provider's "capture" path is the cache's capture folder.
            assertEquals("capture", output.getPathSegments().get(0));
            Files.copy(MediaScreens.photo(chatScreen, 400, 300).toPath(),
                    new File(new File(chatScreen.getCacheDir(), "capture"), output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(chatScreen).receiveResult(capture, Activity.RESULT_OK, null);
            chatScreen.findViewById(ResourceIds.send_button).performClick();
            Store.Attachment captured = sendInQuality(chatScreen, server, conversation, alice, "0.59MP");
            assertEquals(output.getLastPathSegment(), captured.name);
            assertEquals("image/jpeg", captured.mime);

            // A photo from the gallery, the same way.
            MediaScreens.specialInputButton(chatView, SpecialInputType.ATTACH_GALLERY).performClick();
            MediaScreens.allowAndPick(chatScreen, MediaScreens.photo(chatScreen, 400, 300));
            chatScreen.findViewById(ResourceIds.send_button).performClick();
            assertEquals("photo.png", sendInQuality(chatScreen, server, conversation, alice, "0.92MP").name);
        }
    }

    /** Picks the quality whose label ends with quality in the picker sending shows, confirms it, and gives the photo the server then holds. */
    private static Store.Attachment sendInQuality(ChatActivity chatScreen, StandInServer server, Store.Chat conversation, Store.User alice, String quality) throws Exception {
        int before = conversation.messages.size();
        assertTrue("the quality picker shows", BackgroundJobs.await(() -> chatScreen.chatView.attachmentPopup != null
                && chatScreen.chatView.attachmentPopup.isShowing()));
        ChatFeatureScreens.find(PickerPopup.pickerLayout, view -> view instanceof TextView
                && ((TextView) view).getText().toString().endsWith(quality)).performClick();
        MediaScreens.find(PickerPopup.pickerLayout, ActionButton.class).performClick();
        assertTrue("the server holds Alice's message with the photo", BackgroundJobs.await(() -> {
            synchronized (server.store) {
                Store.Message last = conversation.messages.get(conversation.messages.size() - 1);
                return conversation.messages.size() > before && alice.jid.equals(last.authorJid) && last.attachments.size() == 1;
            }
        }));
        return conversation.messages.get(conversation.messages.size() - 1).attachments.get(0);
    }
}
