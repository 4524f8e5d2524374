package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import app.store.DatabaseCache;
import app.ui2.AttachmentView;
import app.ui2.MessageView;

import com.rensator.android.library.model.Attachment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J26: a long press on a file a chat member sent opens the file's menu (not its message's); the
 * user downloads the file and the app keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentMenuJobTest {

    @Test
    public void downloadsAttachment() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            byte[] bytes = "the plan".getBytes(StandardCharsets.UTF_8);
            Store.Message message = server.store.addMessage(conversation, bob.jid, null, "Here it is");
            // The attachment is made under the message's referenceId and also added to the
            // message's own list, so it travels with that message.
            message.attachments.add(server.store.addAttachment(conversation, message.referenceId, "plan.txt", "text/plain", bytes));

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            MessageView row = (MessageView) MenuScreens.rowShowing(chat.chatView.messagesListView, "Here it is");
            AttachmentView file = row.attachmentViews.get(0);
            // The id is read before the download so the wait below can look the attachment up in
            // the cache without going through the view.
            long id = file.getAttachment().getId();
            // The user has let the app write its downloads.
            shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The long press goes to the attachment's view, not the message row, so the file's
            // menu opens.
            file.performLongClick();
            MenuScreens.pick(chat.getString(R.string.download));

            assertTrue("the file is downloaded", LoggedInApp.await(() -> {
                Attachment attachment = DatabaseCache.getInstance().getAttachment(id);
                // The lookup is null until the attachment is cached and its path is empty until it
                // is downloaded; the existence check also rejects a path recorded without a file
                // behind it.
                return attachment != null && !attachment.getPath().isEmpty() && new File(attachment.getPath()).exists();
            }));

            // The same menu now opens the kept file.
            shadowOf(chat).clearNextStartedActivities();
            file.performLongClick();
            MenuScreens.pick(chat.getString(R.string.open));
            // Only the intent from Open is left in the queue, since it was just cleared; the wait
            // is up to 10000 ms.
            Intent opened = AppHost.nextStarted(chat, 10000);
            assertNotNull("the file opens", opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
        }
    }
}
