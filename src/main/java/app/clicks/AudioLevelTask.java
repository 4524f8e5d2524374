package app.clicks;

import app.conference.CallWindowView;
import app.conference.StatsCallback;
import app.task.FontFetchResult;

/**
 * Records an audio level reported by the connection statistics in the call window's volume
 * samples, on the UI thread, and shows the average on its volume meter.
 */
public final class AudioLevelTask implements Runnable {
    public final StatsCallback owner;
    public final float level;
    public final int kind;

    public AudioLevelTask(StatsCallback owner, float level, int kind) {
        this.owner = owner;
        this.level = level;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final CallWindowView window = (CallWindowView) owner.owner;
        final FontFetchResult ffr = window.volumeSamples;
        final float[] values = (float[]) ffr.values;
        // Ring buffer, as with the byte-rate samples: after the last slot the index wraps to 0.
        int index = ffr.index++;
        values[index] = level;
        if (ffr.index >= values.length)
            ffr.index = 0;

        if (window.volumeView != null) {
            window.volumeView.setLevel(window.getAverageVolume());
        }
    }
}
