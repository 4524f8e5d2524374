package com.rensator.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.rensator.messenger.components.ChatView;

import chatview.PendingInputView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J82: a gallery app shares a photo into the messenger; once the user allows reading the storage
 * and picks a chat, the chat opens with the photo waiting to be sent. Files other apps share as
 * content: URIs (a PDF among several files, a contact card) are copied in and wait there too.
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

            // A file manager shares a PDF, and a contacts app a contact card, through their providers.
            Robolectric.buildContentProvider(OtherAppFiles.class).create(OtherAppFiles.AUTHORITY);
            byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
            Files.write(new File(OtherAppFiles.folder(), "report.pdf").toPath(), pdf);
            Intent files = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(OtherAppFiles.uri("report.pdf"))))
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareActivity.class));
            assertArrayEquals("the PDF waits in the chat's input", pdf, waiting(ShareJobTest.shareIntoChatWith(files, bob), ".pdf"));

            String card = "BEGIN:VCARD\nVERSION:3.0\nFN:Carol Clark\nEND:VCARD\n";
            Files.write(new File(OtherAppFiles.folder(), "contact.vcf").toPath(), card.getBytes(StandardCharsets.US_ASCII));
            Intent contact = new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
                    .putExtra(Intent.EXTRA_STREAM, OtherAppFiles.uri("contact.vcf"))
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareActivity.class));
            assertArrayEquals("the contact card waits in the chat's input", card.getBytes(StandardCharsets.US_ASCII),
                    waiting(ShareJobTest.shareIntoChatWith(contact, bob), ".vcf"));
        }
    }

    /** The content of the file waiting in chatView's input whose path ends with ending. */
    private static byte[] waiting(ChatView chatView, String ending) throws Exception {
        for (PendingInputView input : chatView.pendingInputs) {
            String path = input.getAttachment().getPath();
            if (path.endsWith(ending)) return Files.readAllBytes(new File(path).toPath());
        }
        return null;
    }

    /** Another app's files, served to others as content: URIs, as a file manager or a contacts app does. */
    public static final class OtherAppFiles extends ContentProvider {

        static final String AUTHORITY = "org.example.files";

        static File folder() {
            File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other-app");
            folder.mkdirs();
            return folder;
        }

        static Uri uri(String name) {
            return Uri.parse("content://" + AUTHORITY + "/" + name);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(folder(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "text/x-vcard";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
