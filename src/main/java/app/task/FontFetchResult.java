package app.task;

/**
 * A fixed-size ring of samples with its write position. The call window keeps its audio levels in
 * values (floats) and the times of its stats samples in samples (longs); index is the next slot to
 * write and wraps to 0 after the last one.
 */
public final class FontFetchResult {

    public Object values;
    public Object samples;
    public int index;

    public FontFetchResult() {
    }

    public FontFetchResult(int size, boolean floatValues) {
        if (floatValues) {
            this.values = new float[size];
        } else {
            this.samples = new long[size];
        }
    }
}
