package app.fontload;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A font being loaded for a text view: the request that wants it and the view it is for, held
 * weakly so a closed screen can be collected before the font arrives.
 */
public final class FontLoadRequest {

    public final Object request;
    public final WeakReference<TextView> view;

    public FontLoadRequest(final Object request, final TextView view) {
        this.request = request;
        this.view = new WeakReference<>(view);
    }
}
