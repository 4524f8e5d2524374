/*
 * Tests choosing and saving a profile photo. The test taps the avatar on Edit profile and checks
 * that the next started screen is the photo editor, then opens it. It presses the editor's
 * CustomButton and feeds it a 1000 by 1000 photo through the permission and pick helper. It waits
 * until the editor's image view holds that bitmap. It then lays out the screen, draws the image
 * view once on a screen-sized canvas and presses the ActionButton to save. Finally it waits for
 * the server to hold a PNG avatar and for the editor to finish.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.ui.ResourceIds;

import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J57: on Edit profile the user taps the avatar, chooses a photo and saves the cropped square (on a
 * phone's 1080 by 1920 screen); the server holds it as the user's avatar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ProfilePhotoJobTest {

    /**
     * The qualifiers give 360 by 640 dp at xxhdpi, which is three pixels per dp, so the screen is
     * 1080 by 1920 pixels.
     */
    @Test
    public void chosenPhotoBecomesProfileAvatar() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            MediaScreens.loggedInMain(server);
            EditProfileActivity profile = LoggedInApp.open(EditProfileActivity.class);

            profile.findViewById(ResourceIds.edit_profile_avatar).performClick();
            Intent edit = AppHost.nextStarted(profile, 5000);
            assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
            EditPhotoActivity editor = (EditPhotoActivity) AppHost.open(edit, 1).get();
            MediaScreens.find(editor.layout, CustomButton.class).performClick();
            // The width check below tells this 1000 pixel photo apart from any earlier bitmap.
            MediaScreens.allowAndPick(editor, MediaScreens.photo(editor, 1000, 1000));
            assertTrue("the editor shows the photo", LoggedInApp.await(() -> editor.imageView.bitmap != null
                    && editor.imageView.bitmap.getWidth() == 1000));

            // Layout and a draw on a canvas the size of the screen come before saving, so the
            // editor has measured its views when the crop is taken.
            LoggedInApp.layOut(editor);
            editor.imageView.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            MediaScreens.find(editor.layout, ActionButton.class).performClick();
            assertTrue("the server holds the new avatar", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    // The avatar must arrive with the mime type "image/png", whatever format the
                    // picked photo had.
                    return alice.avatar != null && "image/png".equals(alice.avatar.mime);
                }
            }));
            assertTrue(LoggedInApp.await(editor::isFinishing));
        }
    }
}
