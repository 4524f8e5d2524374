/*
 * Checks the server date format both ways, the hex digests of strings under named algorithms, and
 * the MD5 checksum of a file read from its path, including the null or empty results for bad
 * input.
 */
package app.chat.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppEnvironmentTest {

    @Test
    public void serverDatesAreReadInEveryFormTheServerSends() {
        final Date date = new Date(1704164645123L);
        assertEquals("2024-01-02T03:04:05.123Z", AppEnvironment.formatServerDate(date));
        // Formatting and then parsing keeps the milliseconds, so the round trip gives the same
        // Date.
        assertEquals(date, AppEnvironment.parseServerDate(AppEnvironment.formatServerDate(date)));
        // Surrounding spaces are trimmed, and a time without a fraction is read with zero
        // milliseconds.
        assertEquals(new Date(1704164645000L), AppEnvironment.parseServerDate(" 2024-01-02T03:04:05Z "));
        // 05:04:05 at +02:00 is 03:04:05 UTC, the same instant as the line before.
        assertEquals(new Date(1704164645000L), AppEnvironment.parseServerDate("2024-01-02T05:04:05+02:00"));
        // A day-first form is not accepted and yields null, as does the empty string.
        assertNull(AppEnvironment.parseServerDate("02.01.2024"));
        assertNull(AppEnvironment.parseServerDate(""));
    }

    @Test
    public void digestsAreLowerCaseHexAndUnknownAlgorithmsGiveNothing() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                AppEnvironment.hash("abc", "SHA256"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppEnvironment.deriveDigest("abc", "MD5"));
        // An unknown algorithm name gives an empty string, not null, while a missing file below
        // gives null.
        assertEquals("", AppEnvironment.hash("abc", "NOPE"));
    }

    @Test
    public void fileChecksumsAreTheMd5OfTheContent() throws Exception {
        final File file = File.createTempFile("checksum", ".txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppEnvironment.getMd5sum(file.getPath()));
        assertTrue(file.delete());
        assertNull(AppEnvironment.getMd5sum(file.getPath()));
    }
}
