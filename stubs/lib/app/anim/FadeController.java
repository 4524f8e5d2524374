// Stands in for the fade state of androidx.recyclerview.widget.FastScroller, a class the served jar keeps package-private.
package app.anim;

import android.animation.ValueAnimator;

public final class FadeController {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    public int state; // 0 hidden, 1 fading in, 2 visible, 3 fading out
}
