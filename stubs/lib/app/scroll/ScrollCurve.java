// Stands in for the clamped scroller of androidx.core.widget.AutoScrollHelper, whose state the served jar keeps private.
package app.scroll;

public final class ScrollCurve {
    public long startTime;
    public long endTime = -1L;
    public long lastTime;
    public float velocity;
    public int rampUp = 500;
    public int duration = 500;
    public float factor;

    // Rises to 0.5 over rampUp ms after the start, then from 1 - velocity to 1 over duration ms
    // after the end.
    public final float interpolate(final long time) {
        if (time < startTime) return 0.0F;
        if (endTime < 0L || time < endTime) {
            return 0.5F * clamp((time - startTime) / (float) rampUp);
        }
        return (1.0F - velocity) + velocity * clamp((time - endTime) / (float) duration);
    }

    private static float clamp(final float value) {
        return value < 0.0F ? 0.0F : Math.min(value, 1.0F);
    }
}
