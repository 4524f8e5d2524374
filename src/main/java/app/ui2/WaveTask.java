/*
 * Runnable for a ProgressBarView. Mode 0 sets the bar's colour to the theme's main colour and
 * redraws once. Any other mode moves each dash one step across the bar, redraws and posts the
 * view's indeterminate task again 15 ms later, which keeps the animation running.
 */
package app.ui2;

import config.ThemeColor;

public final class WaveTask implements Runnable {

    public final ProgressBarView target;
    public final int mode;

    public WaveTask(ProgressBarView view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ProgressBarView view = this.target;
        switch(mode) {
            case 0:
                int value = android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);
                view.onColor = value;
                view.invalidate();
                break;

            default:
                int[] positions = view.dashPositions;
                int index = 0;

                for (int count = positions.length; index < count; ++index) {
                    int pos = positions[index];

                    // Dashes move slower the farther they are from the center
                    float distance = Math.abs(pos - view.centerX);
                    // Worked numbers: a dash at the centre gives scaled 0 and slowdown 0, raised
                    // to 2, so it moves 14 px. A dash half the content width away gives scaled 24
                    // and slowdown 576 / 32 = 18, capped at 14, so it moves 2 px.
                    float scaled = distance / (view.contentWidth / 2) * 24.0F;
                    float slowdown = scaled * scaled / 32.0F;
                    if (slowdown < 2.0F) {
                        slowdown = 2.0F;
                    } else if (slowdown > 14.0F) {
                        slowdown = 14.0F;
                    }
                    pos = pos + (int) (16.0F - slowdown);

                    int contentRight = view.paddingLeft + view.contentWidth;
                    // A dash that passes the right content edge starts again one step before the
                    // left padding.
                    if (pos > contentRight) {
                        pos = view.paddingLeft - view.stepSize;
                    }

                    view.dashPositions[index] = pos;
                }

                view.invalidate();
                view.postDelayed(view.indeterminateTask, 15);
        }
    }
}
