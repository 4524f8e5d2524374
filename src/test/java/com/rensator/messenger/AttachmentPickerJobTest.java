/*
 * Checks that the attachment browser in picker mode returns the path of the ticked file. After
 * logging in, the test writes two text files into a Documents folder under the app's external
 * files directory. It then opens the browser on that folder alone through the directory-paths
 * extra. It ticks the row showing minutes.txt and presses the action button. The browser must
 * finish with RESULT_OK and an array holding only that file's path.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;


import com.rensator.messenger.components.ActionButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import start.AppHost;

/**
 * J54: the attachment browser in picker mode lists a folder's files; the user ticks one and
 * confirms, and the browser hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentPickerJobTest {

    @Test
    public void ticksFileAndReturnsItsPath() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            // The login comes first; the browser is then opened on its own from a hand-built
            // intent, not from the main screen.
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Documents");
            // The folder must exist before Files.write, which does not create missing parent
            // directories.
            folder.mkdirs();
            // A second file makes the result show that only the ticked file is handed back, not
            // the whole folder.
            Files.write(new File(folder, "agenda.txt").toPath(), "1. plans".getBytes("UTF-8"));
            File minutes = new File(folder, "minutes.txt");
            Files.write(minutes.toPath(), "none".getBytes("UTF-8"));

            Intent browse = new Intent(RuntimeEnvironment.getApplication(), AttachmentActivity.class);
            browse.putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_directory_paths),
                    new String[] {folder.getPath()});
            AttachmentActivity browser = (AttachmentActivity) LoggedInApp.layOut(AppHost.open(browse, 1).get());
            assertTrue(MediaScreens.listShows(browser.attachmentList, "agenda.txt"));
            assertTrue(MediaScreens.listShows(browser.attachmentList, "minutes.txt"));

            AbsListView list = browser.attachmentList.listView;
            // Each row is built afresh by the adapter and only the one showing minutes.txt is
            // clicked, so exactly one file is ticked.
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (MediaScreens.shows(row, "minutes.txt")) row.performClick();
            }
            // The confirm button is found by its type in the window's view tree rather than by id.
            MediaScreens.find(browser.getWindow().getDecorView(), ActionButton.class).performClick();
            assertTrue(browser.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
            // The expected path is minutes.getPath(), the folder path handed in joined with the
            // file name, in a one-element array.
            assertArrayEquals(new String[] {minutes.getPath()}, shadowOf(browser).getResultIntent()
                    .getStringArrayExtra(browser.getString(R.string.key_selected_paths)));
        }
    }
}
