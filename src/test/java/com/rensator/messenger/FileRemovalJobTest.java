/*
 * Starts the app process without a server, writes a small file into the cache directory and calls
 * planFileRemoval for it. The next scheduled alarm must fall a minute after the call and the plan
 * must be stored in preferences; the test then sends the alarm's PendingIntent itself and waits
 * both for the file to be deleted and for the stored set to empty.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import app.emoji.PreferenceStore;

import com.rensator.android.library.controllers.AttachmentController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import start.AppHost;

/**
 * J94: a decrypted copy of an attachment is planned for removal; the alarm a minute later has the
 * app delete the file and forget the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRemovalJobTest {

    @Test
    public void plannedDecryptedFileIsDeletedWhenAlarmFires() throws Exception {
        Application application = AppHost.startProcess();
        File decrypted = new File(application.getCacheDir(), "0cc175b9c0f1b6a831c399e269772661.txt");
        Files.write(decrypted.toPath(), "secret".getBytes("UTF-8"));

        long before = System.currentTimeMillis();
        AttachmentController.planFileRemoval(application, 7L, "0cc175b9c0f1b6a831c399e269772661", decrypted.getPath());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(application.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The bounds are taken from the clock before and after the call, e.g. with before at 1000
        // ms and the call done by 1005 ms, the trigger must lie between 61000 and 61005 ms.
        assertTrue("the removal is due a minute later", alarm.getTriggerAtMs() >= before + 60000L
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000L);
        assertFalse(plannedRemovals(application).isEmpty());

        // send() hands the intent over and returns at once, so the effects are checked with
        // polling waits.
        alarm.operation.send();
        assertTrue("the file is deleted", BackgroundJobs.await(() -> !decrypted.exists()));
        assertTrue("and no longer planned", BackgroundJobs.await(() -> plannedRemovals(application).isEmpty()));
    }

    /**
     * Reads the set stored under ".planned_file_removal", getting an empty set when nothing is
     * stored there.
     */
    private static HashSet<String> plannedRemovals(Application application) {
        return PreferenceStore.getInstance(application).getStringSet(".planned_file_removal", new HashSet<>());
    }
}
