package app.strings;

/**
 * Starts a builder with the given text, to which the caller appends the rest.
 */
public final class StringBuilderFactory
{
    private StringBuilderFactory()
    {
    }

    public static StringBuilder create(String start)
    {
        return new StringBuilder(start);
    }
}
