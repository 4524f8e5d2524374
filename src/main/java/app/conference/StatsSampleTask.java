/*
 * Stores one stats rate, passed in as timestamp, in a ring buffer on the owning call window: kind
 * 0 writes to peakSamples and any other kind writes to levelSamples. Each write advances the
 * buffer's index and wraps it to 0 at the array's end.
 */
package app.conference;

import app.task.FontFetchResult;

public final class StatsSampleTask implements Runnable {
    public final StatsCallback owner;
    public final long timestamp;
    public final int kind;

    public StatsSampleTask(StatsCallback owner, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FontFetchResult ffr = ((CallWindowView) owner.owner).peakSamples;
                // Post-increment writes at the old index; with length 60, a write at 59 resets
                // index to 0.
                int index = ffr.index++;
                long[] samples = (long[]) ffr.samples;
                samples[index] = timestamp;
                if (ffr.index >= samples.length)
                    ffr.index = 0;

                break;
            }
            default: {
                FontFetchResult ffr = ((CallWindowView) owner.owner).levelSamples;
                int index = ffr.index++;
                long[] samples = (long[]) ffr.samples;
                samples[index] = timestamp;
                if (ffr.index >= samples.length)
                    ffr.index = 0;

                break;
            }
        }
    }
}
