/*
 * Space-separated tokenizer for MultiAutoCompleteTextView: tokens run between spaces, and
 * terminating a token adds a space while keeping its spans.
 */
package app.chat.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public final class WordTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    @Override
    public final int findTokenEnd(CharSequence text, int cursor) {
        // Scans forward from the cursor to the first space and returns the text length when there
        // is none; "ab cd" with cursor 0 gives 2.
        int i = cursor;
        int n = text.length();
        while (i < n) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }

        return n;
    }

    @Override
    public final int findTokenStart(CharSequence text, int cursor) {
        int i;

        // Walks back to just after the previous space, then skips spaces up to the cursor; "ab
        // cd" with cursor 6 gives 4.
        for (i = cursor; i > 0; i--) {
            char c = text.charAt(i - 1);

            if (c == ' ') {
                break;
            }
        }

        while (i < cursor && (text.charAt(i) == ' ')) {
            i++;
        }

        return i;
    }

    @Override
    public final CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;

        } else {
            // Spanned input is copied with its spans into a SpannableString that has the space
            // added, so formatting carries over to the result.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            } else
                return text + " ";
        }
    }
}
