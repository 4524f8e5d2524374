package app.pager;

/**
 * Enumerations kept as ints: a constant is its position counted from 1, and 0 stands for no
 * constant. The array helpers list the n constants of an enumeration, the index helpers turn a
 * constant back into its 0-based index (the value saved in bundles, used as a request code or as
 * a list view type), so that values(n)[ordinal(x)] == x.
 */
public final class PageTypes {

    private PageTypes() {
    }

    public static int[] values(final int count) {
        final int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = i + 1;
        }
        return types;
    }

    public static int[] getTypes(final int count) {
        return values(count);
    }

    public static int[] getPageTypes(final int count) {
        return values(count);
    }

    public static int ordinal(final int type) {
        return type - 1;
    }

    public static int getTypeIndex(final int type) {
        return ordinal(type);
    }

    public static int typeName(final int type) {
        return ordinal(type);
    }

    public static int modeOf(final int mode) {
        return ordinal(mode);
    }

    public static int viewTypeOf(final int pageType) {
        return ordinal(pageType);
    }

    public static int getRequestCode(final int requestType) {
        return ordinal(requestType);
    }

    public static int code(final int type) {
        return ordinal(type);
    }
}
