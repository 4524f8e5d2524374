package app.common;

/**
 * A typeface style (Typeface.BOLD, Typeface.ITALIC...) over the characters start to end of a text.
 */
public final class StyleRange
{
    public final int style;
    /** The same value as style. */
    public final int styleType;
    public final int start;
    public final int end;

    public StyleRange(int style, int start, int end)
    {
        this.style = style;
        this.styleType = style;
        this.start = start;
        this.end = end;
    }
}
