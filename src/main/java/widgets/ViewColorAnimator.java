package widgets;

import android.animation.ArgbEvaluator;

import android.support.v4.media.session.ThemeColors;

import com.rensator.messenger.components.ColorTransitionView;

/**
 * Colour work of a ColorTransitionView. Kind 0 follows a theme update by fading to the theme
 * colour of the view's key. Kind 1 is one frame of the fade from fromColor to targetColor, posted
 * again until the transition time is over.
 */
public final class ViewColorAnimator implements Runnable {

    public final ColorTransitionView view;
    public final int kind;

    public ViewColorAnimator(ColorTransitionView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (view.themeColorKey != null) {
                view.animateToColor(ThemeColors.colorOf(view.themeColorKey));
            }
            return;
        }
        final long elapsed = System.currentTimeMillis() - view.transitionStartTime;
        final float fraction = view.transitionDuration <= 0 ? 1.0f
                : Math.max(0.0f, Math.min(1.0f, elapsed / (float) view.transitionDuration));
        view.currentColor = (Integer) new ArgbEvaluator().evaluate(fraction, view.fromColor, view.targetColor);
        view.invalidate();
        if (fraction < 1.0f) {
            view.postDelayed(this, 16);
        }
    }
}
