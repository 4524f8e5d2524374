/*
 * Saves three attachments for the logged-in account straight into DatabaseCache: two PNGs dated
 * 1000 and 2000 ms and a PDF dated 3000 ms. It then opens the media viewer on the older PNG's id.
 * Only the two images may be paged: sunset (2000) comes first and beach (1000) second. The PDF is
 * newest of all but must be left out.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.store.DatabaseCache;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.AppHost;

/**
 * J53: the media viewer pages through the user's photos and videos (newest first, other files left
 * out), opens at the chosen one and captions each page with its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewMediaJobTest {

    @Test
    public void pagesThroughPhotosFromTheChosenOne() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            Account account = AccountManager.getInstance(main).getCurrentAccount();
            Attachment beach = saved(account, MediaScreens.photo(main, 40, 30), "beach.png", "image/png", 1000L);
            saved(account, MediaScreens.photo(main, 40, 30), "sunset.png", "image/png", 2000L);
            // Only the path of this File is stored; the PDF is never written to disk here.
            saved(account, new File(main.getCacheDir(), "plan.pdf"), "plan.pdf", "application/pdf", 3000L);

            Intent view = new Intent(main, ViewMediaActivity.class);
            // beach's id is read after saveAttachment, and the cast narrows it to the int the
            // extra carries.
            view.putExtra(main.getString(R.string.key_attachment_id), (int) beach.getId());
            ViewMediaActivity viewer = (ViewMediaActivity) LoggedInApp.layOut(AppHost.open(view, 1).get());
            // The adapter is set after the screen opens, so the test waits for it before counting
            // pages.
            assertTrue(LoggedInApp.await(() -> viewer.mediaAdapter != null));
            assertEquals("the photos only", 2, viewer.mediaAdapter.getCount());
            // Ordering by date descending puts sunset (2000) at 0 and beach (1000) at 1, so
            // opening at beach means item 1.
            assertEquals("newest first, opened at the chosen one", 1, viewer.mediaPager.getCurrentItem());
            assertEquals("beach.png", viewer.captionView.getText().toString());

            viewer.mediaPager.setCurrentItem(0);
            assertEquals("sunset.png", viewer.captionView.getText().toString());
        }
    }

    /**
     * Sets both the account object and its jid, and stores the date as milliseconds since the
     * epoch. It returns the same instance it saved, so the caller can read the id it received.
     */
    private static Attachment saved(Account account, File file, String name, String mime, long date) {
        Attachment attachment = new Attachment();
        attachment.setAccount(account);
        attachment.setAccountJid(account.getJid());
        attachment.setName(name);
        attachment.setMime(mime);
        attachment.setPath(file.getPath());
        attachment.setDate(new Date(date));
        DatabaseCache.getInstance().saveAttachment(attachment);
        return attachment;
    }
}
