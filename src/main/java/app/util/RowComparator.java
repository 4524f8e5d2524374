package app.util;

import java.util.Comparator;

import app.model.EmojiRow;

/**
 * Orders the rows of the emoji use table for the recently used page: the most used first, and
 * of equal counts the one first used earlier (the lower id). The kind names the order the
 * caller asks for; 4, by use, is the only one.
 */
public final class RowComparator implements Comparator<EmojiRow> {

    public final int kind;

    public RowComparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(final EmojiRow first, final EmojiRow second) {
        final int byCount = Long.compare(second.count, first.count);
        return byCount != 0 ? byCount : Long.compare(first.id, second.id);
    }
}
