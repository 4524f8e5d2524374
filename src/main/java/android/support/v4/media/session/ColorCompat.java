package android.support.v4.media.session;

import config.ThemeColor;

/**
 * Colours of the current theme for views that read them at creation.
 */
public final class ColorCompat {

    public static int getColor(final ThemeColor themeColor) {
        return ThemeColors.colorOf(themeColor);
    }
}
