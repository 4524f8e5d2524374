package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.service.chooser.ChooserTarget;

import app.emoji.PreferenceStore;
import app.ui.StringResources;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.services.ShareTargetService;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J83: after the user shared into two chats, the system's share sheet asks the app for direct-share
 * targets; both chats are offered, ranked by how often they were shared into, each opening the share
 * screen for its chat. Choosing one saves the share into that chat with no second pick; a file only
 * once the storage permission is allowed, nothing when it is refused. With a PIN lock there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectShareJobTest {

    @Test
    public void chatsSharedIntoBecomeTargets() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            Store.Chat team = server.addThread(alice, "Team", bob);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            Application application = RuntimeEnvironment.getApplication();
            AccountManager accounts = AccountManager.getInstance(application);
            Account account = accounts.getLastUsedAccount();

            // The user shared texts from other apps: three into the chat with Bob, one into Team.
            ComponentName shareScreen = new ComponentName(application, ShareActivity.class);
            for (String title : new String[] {bob.name(), "Team", bob.name(), bob.name()}) {
                ShareJobTest.shareInto(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://example.org/q3").setComponent(shareScreen), title);
            }

            ShareTargetService service = Robolectric.buildService(ShareTargetService.class).create().get();
            List<ChooserTarget> targets = service.onGetChooserTargets(shareScreen, new IntentFilter("android.intent.action.SEND"));
            assertEquals(2, targets.size());
            String chatIdKey = application.getString(StringResources.key_chat_id);
            for (ChooserTarget target : targets) {
                boolean withBob = bob.name().equals(target.getTitle().toString());
                assertTrue(withBob || "Team".equals(target.getTitle().toString()));
                Chat chat = accounts.findChat(account, withBob ? bob.jid : team.jid);
                assertEquals(shareScreen, target.getComponentName());
                assertEquals(chat.getId(), target.getIntentExtras().getLong(chatIdKey));
                assertEquals(withBob ? 0.75f : 0.25f, target.getScore(), 0.001f);
            }

            // The user picks the target of Team: the share screen goes on to Team with the text in its input.
            ChooserTarget teamTarget = bob.name().equals(targets.get(0).getTitle().toString()) ? targets.get(1) : targets.get(0);
            ShareActivity targetScreen = (ShareActivity) AppHost.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Straight to Team").setComponent(teamTarget.getComponentName())
                    .putExtras(teamTarget.getIntentExtras()), 1).get();
            Intent main = AppHost.nextStarted(targetScreen, 10000);
            assertNotNull("the share screen goes on without a pick", main);
            ChatView chatView = ((ChatActivity) AppHost.open(main, 2).get()).chatView;
            assertEquals(team.jid, chatView.chat.getJid());
            assertTrue(chatView.chatTextInput.getText().toString().endsWith("Straight to Team"));

            // A photo shared to Team's target: the user refuses the storage permission, and nothing is saved or opened.
            File photo = new File(application.getExternalFilesDir(null), "harbour.png");
            Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            Intent photoShare = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                    .setComponent(teamTarget.getComponentName()).putExtras(teamTarget.getIntentExtras());
            ShareActivity refused = (ShareActivity) AppHost.open(photoShare, 1).get();
            assertEquals("the screen only asks for the permission", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(refused).getNextStartedActivity().getAction());
            ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
            refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertTrue(refused.isFinishing());
            assertNull("no chat opens", AppHost.nextStarted(refused, 2000));
            String attachmentsKey = ".draft_attachments_for_chat_" + PreferenceStore.getChatKey(chatView.chat);
            assertTrue(PreferenceStore.getInstance(application).getStringSet(attachmentsKey, new HashSet<>()).isEmpty());

            // Shared again, the user allows it: the photo waits in Team's input.
            ShareActivity granted = (ShareActivity) AppHost.open(photoShare, 1).get();
            shadowOf(granted).getNextStartedActivity();
            asked = shadowOf(granted).getLastRequestedPermission();
            shadowOf(application).grantPermissions(asked.requestedPermissions);
            granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            chatView = ((ChatActivity) AppHost.open(AppHost.nextStarted(granted, 10000), 2).get()).chatView;
            assertEquals(team.jid, chatView.chat.getJid());
            assertEquals(photo.getPath(), chatView.pendingInputs.get(0).getAttachment().getPath());

            PreferenceStore.getInstance(application).putBoolean(".use_pin", true);
            assertTrue("no targets behind a PIN lock", service.onGetChooserTargets(shareScreen, new IntentFilter()).isEmpty());
        }
    }
}
