/*
 * Checks that opening a saved voice attachment from the main screen starts the playback screen,
 * which shows the file's name, loads the recording into its audio item, shows its length, plays it
 * on a tap of the icon and finishes on close. The recording is a small file whose path is
 * registered with Robolectric's media shadows, so the shadowed player and metadata reader both
 * report it as a 4000 ms clip.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import app.store.DatabaseCache;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.components.AudioAttachment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import start.AppHost;

/**
 * J52: opening a voice message shows the playback screen with its name; the play button plays it
 * and the close button ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlaybackJobTest {

    @Test
    public void opensVoiceMessageAndPlaysIt() throws Exception {
        // The server is closed by try-with-resources even when an assertion fails.
        try (StandInServer server = StandInServer.start()) {
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            Account account = AccountManager.getInstance(main).getCurrentAccount();
            // The file lies in the app's external files directory and is written only so the path
            // exists with a length for setSize, here 8 bytes.
            File recording = new File(main.getExternalFilesDir(null), "memo.m4a");
            Files.write(recording.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            // Registers the path with the shadowed MediaPlayer as a 4000 ms clip with no
            // preparation delay, so the player can prepare it and start playing.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
            // The duration is the string "4000", in milliseconds, which the "-0:04" check below
            // rests on.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(recording.getPath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            Attachment memo = new Attachment();
            memo.setAccount(account);
            memo.setAccountJid(account.getJid());
            memo.setName("memo.m4a");
            memo.setMime("audio/mp4");
            memo.setPath(recording.getPath());
            memo.setSize(recording.length());
            DatabaseCache.getInstance().saveAttachment(memo);

            main.openAttachment(memo);
            Intent opened = AppHost.nextStarted(main, 5000);
            assertEquals(VoicePlaybackActivity.class.getName(), opened.getComponent().getClassName());
            // With max 1, open brings up only the playback screen and does not wait for another;
            // layOut then measures it at 1080 by 1920 so its views are built.
            VoicePlaybackActivity playback = (VoicePlaybackActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
            assertEquals("memo.m4a", ((TextView) playback.findViewById(ResourceIds.voice_playback_label)).getText().toString());

            AudioAttachment player = playback.findViewById(ResourceIds.voice_playback_attachment_item);
            // Fails if the item never takes the recording's address within await's wait, before
            // its time text is read.
            assertTrue(LoggedInApp.await(() -> player.audioUrl != null));
            // 4000 ms is 4 seconds, shown as the time remaining before play starts: -0:04.
            assertTrue("the message's length shows", LoggedInApp.await(() -> "-0:04".equals(player.remainingTimeText.getText().toString())));
            player.icon.performClick();
            // The tap may not start the player at once, so the test waits until a player exists
            // and reports playing.
            assertTrue("the message plays", LoggedInApp.await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying()));
            playback.findViewById(ResourceIds.voice_playback_close_button).performClick();
            // Closing finishes the screen; isFinishing is true right after the click, with no
            // looper run.
            assertTrue(playback.isFinishing());
        }
    }
}
