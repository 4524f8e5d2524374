package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Three drawables that one view draws; DispatchRunnable 20 hands their callbacks to that view.
 */
public final class DrawableSet {

    public final View view;
    public final Drawable first;
    public final Drawable second;
    public final Drawable third;

    public DrawableSet(final View view, final Drawable first, final Drawable second, final Drawable third) {
        this.view = view;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
