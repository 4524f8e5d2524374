package widgets;

import android.animation.ArgbEvaluator;

import android.support.v4.media.session.ThemeColors;

import com.rensator.messenger.components.ColorTransitionButton;

/**
 * Colour work of a ColorTransitionButton. Kind 0 follows a theme update: the pressed colour is
 * taken at once and the normal colour is faded to. Kind 1 is one frame of the fade from fromColor
 * to targetColor, posted again until the transition time is over.
 */
public final class ButtonColorAnimator implements Runnable {

    public final ColorTransitionButton button;
    public final int kind;

    public ButtonColorAnimator(ColorTransitionButton button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (button.normalColorKey == null || button.pressedColorKey == null) {
                return;
            }
            button.pressedColor = ThemeColors.colorOf(button.pressedColorKey);
            button.animateToColor(ThemeColors.colorOf(button.normalColorKey));
            return;
        }
        final long elapsed = System.currentTimeMillis() - button.transitionStartTime;
        final float fraction = button.transitionDuration <= 0 ? 1.0f
                : Math.max(0.0f, Math.min(1.0f, elapsed / (float) button.transitionDuration));
        button.normalColor = (Integer) new ArgbEvaluator().evaluate(fraction, button.fromColor, button.targetColor);
        button.invalidate();
        if (fraction < 1.0f) {
            button.postDelayed(this, 16);
        }
    }
}
