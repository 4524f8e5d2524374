package app.picker;

import android.graphics.Typeface;

/**
 * The typeface asked for a text view: the style to apply it with, whether the request still
 * waits for it, and the typeface once it has arrived.
 */
public final class FontRequest {

    public final int style;
    public boolean active;
    public Typeface result;

    public FontRequest(final int style) {
        this.style = style;
        this.active = true;
    }
}
