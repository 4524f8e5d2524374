package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ActionButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J72 and J55: the group's owner taps the avatar in the group's settings, picks a photo, and saves
 * the cropped square (on a phone's 1080 by 1920 screen); the app uploads it as the group's avatar and keeps the new avatar's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GroupAvatarJobTest {

    @Test
    public void pickedPhotoBecomesGroupAvatar() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Plans", alice, bob);
            MainActivity main = MediaScreens.loggedInMain(server);
            long account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentAccount().getId();
            // A one-element array lets the polling lambda hand back the chat it finds, because a
            // lambda cannot assign a local variable.
            Chat[] chat = new Chat[1];
            // The chat reaches the local cache only after the app syncs it from the server, so the
            // lookup is retried until it returns non-null.
            assertTrue(LoggedInApp.await(() -> (chat[0] = DatabaseCache.getInstance().getChatByJid(account, thread.jid)) != null));
            // The settings screen is not started directly; it is rebuilt from the intent this call
            // starts, read back by nextStarted.
            main.openChatSettings(1, chat[0].getId());
            Activity settings = LoggedInApp.layOut(AppHost.open(AppHost.nextStarted(main, 5000), 1).get());

            settings.findViewById(ResourceIds.chat_settings_avatar).performClick();
            Intent edit = AppHost.nextStarted(settings, 5000);
            assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
            EditPhotoActivity editor = (EditPhotoActivity) AppHost.open(edit, 1).get();
            assertEquals("image/*", MediaScreens.allowAndPick(editor, MediaScreens.photo(editor, 1000, 1000)).getType());
            assertTrue("the editor shows the photo", LoggedInApp.await(() -> editor.imageView.bitmap != null));

            LoggedInApp.layOut(editor);
            // The xxhdpi qualifier of the class is a 3x density, so 360 by 640 dp makes 1080 by
            // 1920 pixels; drawing at that size gives the image view real sizes before the crop is
            // saved.
            editor.imageView.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            // The save control is found by its type, the editor layout's ActionButton.
            MediaScreens.find(editor.layout, ActionButton.class).performClick();
            assertTrue("the server holds the group's new avatar", LoggedInApp.await(() -> {
                // The store is read under its own lock, since the server writes the avatar from
                // another thread.
                synchronized (server.store) {
                    return thread.avatar != null;
                }
            }));
            assertTrue(LoggedInApp.await(editor::isFinishing));
            // The cached avatar address must end in file/ followed by the id the server gave the
            // stored avatar.
            assertTrue(DatabaseCache.getInstance().getChat(chat[0].getId()).getAvatarUrl().endsWith("file/" + thread.avatar.id));
        }
    }
}
