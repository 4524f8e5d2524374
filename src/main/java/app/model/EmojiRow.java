package app.model;

/**
 * One row of the emoji 'uses' table: how often an emoji was picked.
 */
public final class EmojiRow {

    public long id;
    public String emoji;
    public long count;
}
