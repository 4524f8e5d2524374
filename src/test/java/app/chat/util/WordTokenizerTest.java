/*
 * Checks that the tokenizer splits only at the plain space, so a tab stays inside a token, and
 * that terminating a token appends a space while keeping its spans.
 */
package app.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordTokenizerTest {
    private final WordTokenizer tokenizer = new WordTokenizer();

    @Test
    public void onlyThePlainSpaceSeparatesTokens() {
        // The spaces sit at 2 and 11 and the tab at 7, so the token start for cursor 7 is 3, and
        // the token end from 4 runs past the tab to 11.
        String text = "hi @ann\tbob there";
        assertEquals(3, tokenizer.findTokenStart(text, 7));
        assertEquals(11, tokenizer.findTokenEnd(text, 4));
        assertEquals(12, tokenizer.findTokenStart(text, 17));
        // With a space just before cursor 3, the start is the cursor itself; earlier spaces are
        // not skipped.
        assertEquals(3, tokenizer.findTokenStart("hi   ", 3));
    }

    @Test
    public void terminatingKeepsTheSpans() {
        SpannableString name = new SpannableString("@ann");
        name.setSpan(new StyleSpan(1), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence done = tokenizer.terminateToken(name);
        assertEquals("@ann ", done.toString());
        assertTrue(done instanceof Spanned);
        assertEquals(1, ((Spanned) done).getSpans(0, done.length(), StyleSpan.class).length);
    }
}
