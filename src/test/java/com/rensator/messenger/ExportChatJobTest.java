/*
 * Creates a group thread with one message from bob, logs alice in, waits for the chat to be cached
 * and opens its settings screen. The first click on the download row leads to a storage permission
 * request; the test grants it, confirms the date popup through its ActionButton and reads the file
 * named by the resulting view intent from the download directory. A second settings screen then
 * repeats the download with the permission already held and checks that screen's action sheet
 * reaches full progress.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.chat.util2.AppEnvironment;
import app.clicks.ActionSheet;
import app.store.DatabaseCache;
import app.ui.ResourceIds;
import app.ui2.DatePopupWindow;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ActionButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J76: from the group's settings the user downloads the chat as a PDF (storage allowed, the date
 * range confirmed); the app saves the server's PDF and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportChatJobTest {

    @Test
    public void downloadsChatAsPdfAndOpensIt() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Plans", alice, bob);
            server.store.addMessage(thread, bob.jid, null, "Launch on Monday");
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            long account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentAccount().getId();
            Chat[] chat = new Chat[1];
            // The one-element array carries the chat out of the lambda; the poll ends once the
            // sync has cached the thread for this account.
            assertTrue(LoggedInApp.await(() -> (chat[0] = DatabaseCache.getInstance().getChatByJid(account, thread.jid)) != null));
            main.openChatSettings(1, chat[0].getId());
            ChatSettingsActivity settings = (ChatSettingsActivity) LoggedInApp.layOut(AppHost.open(AppHost.nextStarted(main, 5000), 1).get());

            // Clearing the queue of started intents before each click means the next one taken is
            // the one that click caused.
            shadowOf(settings).clearNextStartedActivities();
            settings.findViewById(ResourceIds.chat_settings_download_layout).performClick();
            // The intent started here is the system's permission request, not the export.
            assertNotNull("the screen asks for the storage", AppHost.nextStarted(settings, 5000));
            System.gc(); // the user's time in the system's dialog
            ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
            shadowOf(settings).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
            // requested permission is reported as granted.
            settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            shadowOf(settings).clearNextStartedActivities();
            // Confirms the date range by clicking the action button found in the date popup's
            // content layout, which starts the export.
            MediaScreens.find(DatePopupWindow.contentLayout, ActionButton.class).performClick();

            Intent opened = AppHost.nextStarted(settings, 10000);
            assertNotNull("the PDF opens", opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("application/pdf", opened.getType());
            // The saved file is looked up by the last path segment of the intent's data URI inside
            // the app's download directory.
            File saved = new File(AppEnvironment.downloadDirectory, opened.getData().getLastPathSegment());
            // ISO-8859-1 maps each byte to one character, so the binary PDF turns into a string
            // without decoding errors and keeps its ASCII text searchable.
            String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
            // The PDF must begin with its header and hold bob's full name, followed by the message
            // text.
            assertTrue(pdf.startsWith("%PDF") && pdf.contains("Bob Baker: Launch on Monday"));

            // Again from a new settings screen: the download shows its progress on that screen's sheet.
            settings.finish();
            main.openChatSettings(1, chat[0].getId());
            ChatSettingsActivity again = (ChatSettingsActivity) LoggedInApp.layOut(AppHost.open(AppHost.nextStarted(main, 5000), 1).get());
            again.findViewById(ResourceIds.chat_settings_download_layout).performClick();
            // With the permission already held, the click brings up the date popup directly,
            // without a second request.
            assertTrue("the storage is allowed already", LoggedInApp.await(() -> again.datePopupWindow != null));
            MediaScreens.find(DatePopupWindow.contentLayout, ActionButton.class).performClick();
            // The sheet is taken from this second screen before the download finishes, so the
            // progress checked below belongs to it.
            ActionSheet sheet = again.actionSheet;
            assertNotNull("the PDF opens again", AppHost.nextStarted(again, 10000));
            // A progress of 1f means the sheet's circle shows the download as complete.
            assertTrue(LoggedInApp.await(() -> sheet.progressCircle.progress == 1f));
        }
    }
}
