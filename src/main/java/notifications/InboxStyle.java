/*
 * Holds the expanded text of a notification and turns it into a NotificationCompat style when
 * asked. Kind 0 maps to a big text style; every other kind maps to an inbox style built from the
 * collected lines.
 */
package notifications;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Expanded notification text. Kind 0 shows one long text (title and text, also set as
 * bigContentTitle and bigText), kind 1 a list of lines added with addLine.
 */
public final class InboxStyle {

    public final int kind;
    public final ArrayList<CharSequence> lines = new ArrayList<>();
    public CharSequence title;
    public CharSequence text;
    public CharSequence bigContentTitle;
    public CharSequence bigText;
    public CharSequence summaryText;
    public boolean summaryTextSet;

    public InboxStyle(int kind) {
        this.kind = kind;
    }

    /**
     * Null lines are dropped, and each kept line is cut to the builder's length limit.
     */
    public InboxStyle addLine(CharSequence line) {
        if (line != null) {
            lines.add(NotificationBuilder.limitCharSequenceLength(line));
        }
        return this;
    }

    public NotificationCompat.Style toCompat() {
        // bigContentTitle wins over title when both are set.
        final CharSequence contentTitle = bigContentTitle != null ? bigContentTitle : title;
        if (kind == 0) {
            final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(contentTitle)
                    .bigText(bigText != null ? bigText : text);
            // The summary is passed only after it was set explicitly, so a null summary can still
            // be set on purpose.
            if (summaryTextSet) {
                style.setSummaryText(summaryText);
            }
            return style;
        }
        final NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle()
                .setBigContentTitle(contentTitle);
        for (CharSequence line : lines) {
            style.addLine(line);
        }
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }
        return style;
    }
}
