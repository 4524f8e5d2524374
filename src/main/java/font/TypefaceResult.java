package font;

import android.graphics.Typeface;

/**
 * The outcome of a typeface fetch: the typeface with result 0, or no typeface and the failure
 * code (-1 provider not found, -2 wrong certificates, -3 any other failure, or a font's own code).
 */
public final class TypefaceResult {

    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public TypefaceResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
