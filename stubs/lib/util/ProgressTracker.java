// Stands in for the progress counter of a transfer library that R8 inlined under app names.
package util;

import java.util.ArrayList;

import app.progress.ProgressListener;

public final class ProgressTracker {
    public final ArrayList<ProgressListener> listeners = new ArrayList<>();
    public long total;
    public long done;
    public float lastProgress = -1.0F;
}
