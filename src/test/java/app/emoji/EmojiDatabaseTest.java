/*
 * Checks how the emoji database turns underscore-joined hex keys into text, how populate,
 * populateToneVariants and buildVariantMap, called here in that order, fill its lookup maps, and
 * how rows of the uses table read back through columns and fromCursor with the most used first.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.EmojiRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiDatabaseTest {

    @Test
    public void emojiAreFoundByKeyWithTheirToneVariants() {
        EmojiDatabase emojiDatabase = new EmojiDatabase(RuntimeEnvironment.getApplication());

        // Each underscore-separated part is read as a hex code point, and the resulting characters
        // are joined.
        assertEquals("#\u20e3", EmojiDatabase.hexToEmoji("0023_20e3"));
        // Code points above the basic plane become surrogate pairs through Character.toChars, so
        // this result is four chars long.
        assertEquals(new String(Character.toChars(0x1f44d)) + new String(Character.toChars(0x1f3fb)),
                EmojiDatabase.hexToEmoji("1f44d_1f3fb"));

        emojiDatabase.populate();
        assertTrue(((List) emojiDatabase.categories.get("food")).contains("2615"));

        emojiDatabase.populateToneVariants();
        // Each base key maps to its five tone variants, in order from 1f3fb to 1f3ff.
        assertEquals(Arrays.asList("1f64b_1f3fb", "1f64b_1f3fc", "1f64b_1f3fd", "1f64b_1f3fe", "1f64b_1f3ff"),
                emojiDatabase.nameIndex.get("1f64b"));
        // The last list is stored by a plain put.
        assertEquals(5, ((List) emojiDatabase.nameIndex.get("1f486_2640")).size());

        emojiDatabase.buildVariantMap();
        // A multi-part key is also listed under its first part.
        assertTrue(emojiDatabase.multiPartPrefixes.get("1f1ee").contains("1f1ee_1f1f9"));
    }

    @Test
    public void recentEmojiAreReadBackMostUsedFirst() {
        EmojiDatabase emojiDatabase = new EmojiDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = emojiDatabase.getWritableDatabase();
        // The rows are inserted with counts 2, 5 and 1, out of order.
        for (Object[] use : new Object[][] {{"1f600", 2L}, {"2615", 5L}, {"1f44d", 1L}}) {
            ContentValues values = new ContentValues();
            values.put("emoji", (String) use[0]);
            values.put("count", (Long) use[1]);
            database.insert("uses", null, values);
        }

        // As the picker's recent page reads them: ordered by count, walked from the last row.
        List<String> recent = new ArrayList<>();
        // Ordering by count is ascending, so walking from the last row back until isBeforeFirst
        // yields 5, 2, 1.
        Cursor cursor = database.query("uses", EmojiDatabase.columns, null, null, null, null, "count");
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            EmojiRow row = EmojiDatabase.fromCursor(cursor);
            recent.add(row.emoji + ":" + row.count);
            cursor.moveToPrevious();
        }
        cursor.close();
        emojiDatabase.close();

        assertEquals(Arrays.asList("2615:5", "1f600:2", "1f44d:1"), recent);
    }
}
