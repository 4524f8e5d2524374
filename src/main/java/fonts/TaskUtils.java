package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces the app's text views share: the regular one, and the light and italic faces the
 * views load once from the assets.
 */
public final class TaskUtils {

    public static Typeface typeface;
    public static Typeface lightTypeface;
    public static Typeface italicTypeface;

    private TaskUtils() {
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        return typeface;
    }

    public static Typeface getDefaultTypeface(Context context) {
        return getTypeface(context);
    }
}
