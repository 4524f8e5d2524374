// Stands in for the scroll runnable of androidx.core.widget.AutoScrollHelper, whose state the served jar keeps private.
package app.scroll;

import android.view.View;
import android.widget.ListView;

public final class ScrollAnimator {
    public final View view;
    public final ListView scrollTarget;
    public final ScrollCurve curve = new ScrollCurve();
    public boolean running;
    public boolean needsStart;
    public boolean needsTouch;

    public ScrollAnimator(final ListView scrollTarget) {
        this.view = scrollTarget;
        this.scrollTarget = scrollTarget;
    }

    // Scrolling goes on while there is a speed and the list can still move that way.
    public final boolean isActive() {
        return curve.factor != 0 && scrollTarget.canScrollList(curve.factor > 0 ? 1 : -1);
    }
}
